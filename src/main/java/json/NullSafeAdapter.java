/*
 * Wraps another TypeAdapter and handles null itself. When reading, an in.u0() of 9 makes it call
 * in.k0() and return null without using the delegate. When writing, a null value calls out.K()
 * instead. Every other read or write goes to the delegate.
 */
package json;

import java.io.IOException;

public final class NullSafeAdapter extends TypeAdapter<Object> {

    public final TypeAdapter delegate;

    public NullSafeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(mc.a_2 in) throws IOException {
        if (in.u0() == 9) {
            in.k0();
            return null;
        }

        return delegate.read(in);
    }

    @Override
    public final void write(mc.b_2 out, Object value) throws IOException {
        if (value == null) {
            out.K();
        } else {
            delegate.write(out, value);
        }
    }
}
