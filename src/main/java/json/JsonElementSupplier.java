/*
 * Supplies one l_2 element, and the type parameter T is unused.
 */
package json;

public interface JsonElementSupplier<T> {
    l_2 getElement();
}
