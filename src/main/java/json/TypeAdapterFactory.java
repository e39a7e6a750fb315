/*
 * Declares create, which returns a TypeAdapter for T from an h_2 and an lc.a_2.
 */
package json;

public interface TypeAdapterFactory {
    <T extends Object> TypeAdapter<T> create(h_2 gson, lc.a_2<T> typeToken);
}
