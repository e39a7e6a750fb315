/*
 * Declares an abstract read and write pair for T over mc.a_2 and mc.b_2.
 */
package json;

import java.io.IOException;

public abstract class TypeAdapter<T> {
    public abstract T read(mc.a_2 in) throws IOException;

    public abstract void write(mc.b_2 out, T t) throws IOException;
}
