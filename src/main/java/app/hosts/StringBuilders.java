/*
 * Static helpers that edit or search a StringBuilder without first turning it into a String; the
 * class cannot be instantiated.
 */
package app.hosts;

/** In-place edits of a StringBuilder that the hosts line parser uses. */
public final class StringBuilders {

    private StringBuilders() {
    }

    /** Removes prefix from the start of builder if it starts with it. */
    public static void removePrefix(StringBuilder builder, String prefix) {
        if (builder.length() >= prefix.length() && builder.substring(0, prefix.length()).equals(prefix)) {
            builder.delete(0, prefix.length());
        }
    }

    /**
     * Returns -1 when c is absent, as StringBuilder.indexOf does.
     */
    public static int indexOf(StringBuilder builder, char c) {
        return builder.indexOf(String.valueOf(c));
    }

    /** Removes leading and trailing whitespace in place. */
    public static void trim(StringBuilder builder) {
        // Trailing whitespace is cut first with setLength, then leading whitespace with one
        // delete. For example, "  ab \n" becomes "ab", and an all-whitespace builder ends empty
        // because end reaches 0.
        int end = builder.length();
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1))) {
            end--;
        }
        builder.setLength(end);
        int start = 0;
        while (start < builder.length() && Character.isWhitespace(builder.charAt(start))) {
            start++;
        }
        builder.delete(0, start);
    }
}
