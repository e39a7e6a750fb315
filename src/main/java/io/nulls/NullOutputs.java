/*
 * A class that cannot be instantiated. Its static initializer builds an OutputStream that discards
 * every byte written and rejects only null arrays.
 */
package io.nulls;

import java.io.OutputStream;
import java.util.Objects;

public final class NullOutputs {
    public static final int DEFAULT_VALUE = 0;

    private NullOutputs() {
    }

    static {
        new OutputStream() {
            @Override
            public void write(int b) {}

            @Override
            public void write(byte[] b) {
                Objects.requireNonNull(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // A null array throws NullPointerException; off and len are ignored.
                Objects.requireNonNull(b);
            }

            @Override
            public String toString() {
                return "ByteStreams.nullOutputStream()";
            }
        };
    }
}
