/*
 * Orders strings such as file names naturally. compare splits both strings into runs of digits and
 * non-digits with nextChunk. It compares the runs pair by pair and, if they all match, falls back
 * to overall length.
 */
package app.compat;

public final class NaturalOrder {

	// Compares strings chunk by chunk; digit runs are ordered by length first, then character by character.
	public static int compare(final String a, final String b) {
		final int aLength = a.length();
		final int bLength = b.length();
		int aPos = 0;
		int bPos = 0;
		while (aPos < aLength && bPos < bLength) {
			final String aChunk = nextChunk(aLength, aPos, a);
			aPos += aChunk.length();
			final String bChunk = nextChunk(bLength, bPos, b);
			bPos += bChunk.length();

			final int result;
			// Example: "file9" and "file10" share "file", then "9" and "10" differ in length by
			// -1, so "file9" sorts first; "7" likewise sorts before "007".
			if (isDigit(aChunk.charAt(0)) && isDigit(bChunk.charAt(0))) {
				final int lengthDifference = aChunk.length() - bChunk.length();
				if (lengthDifference == 0) {
					result = aChunk.compareTo(bChunk);
				} else {
					result = lengthDifference;
				}
			} else {
				result = aChunk.compareTo(bChunk);
			}
			if (result != 0) {
				return result;
			}
		}
		// Reached when every compared pair matched, e.g. "a1" against "a1b" gives -1.
		return aLength - bLength;
	}

	// Returns the run of all-digit or all-non-digit characters starting at start.
	public static String nextChunk(final int length, final int start, final String string) {
		final StringBuilder chunk = new StringBuilder();
		// Requires start < length; the chunk is never empty, so compare always advances.
		char c = string.charAt(start);
		chunk.append(c);
		int j = start + 1;
		if (isDigit(c)) {
			while (j < length) {
				c = string.charAt(j);
				if (!isDigit(c)) break;
				chunk.append(c);
				j++;
			}
		} else {
			while (j < length) {
				c = string.charAt(j);
				if (isDigit(c)) break;
				chunk.append(c);
				j++;
			}
		}
		return chunk.toString();
	}

	public static boolean isDigit(final char ch) {
		// ':' follows '9', so only ASCII 0 to 9 count as digits.
		return '0' <= ch && ch < ':';
	}
}
