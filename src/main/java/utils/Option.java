/*
 * Wraps a value that may be null so it can pass through streams. Every absent value shares the
 * single NONE instance.
 */
package utils;

/** A value that may be absent (RxJava 2 streams carry no nulls). */
public final class Option<T> {
    private static final Option<?> NONE = new Option<>(null);
    private final T value;

    private Option(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> fromNullable(T value) {
        // A null reuses NONE, so an absent value costs no allocation, and value() then returns
        // null.
        return value == null ? (Option<T>) NONE : new Option<>(value);
    }

    /** The value, or null when absent. */
    public T value() {
        return value;
    }
}
