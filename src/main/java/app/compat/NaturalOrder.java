package app.compat;

public final class NaturalOrder {

	// Compares strings chunk by chunk; digit runs are ordered by length first, then character by character.
	public static int compare(final String a, final String b) {
		final int aN = a.length();
		final int bN = b.length();
		int aPos = 0;
		int bPos = 0;
		while (aPos < aN && bPos < bN) {
			final String aChunk = nextChunk(aN, aPos, a);
			aPos += aChunk.length();
			final String bChunk = nextChunk(bN, bPos, b);
			bPos += bChunk.length();

			final int result;
			if (isDigit(aChunk.charAt(0)) && isDigit(bChunk.charAt(0))) {
				// Longer digit runs sort later: "file9" vs "file10" gives 1 - 2 = -1. Leading
				// zeros count, so "007" sorts after "7".
				final int result0 = aChunk.length() - bChunk.length();
				if (result0 == 0) {
					result = aChunk.compareTo(bChunk);
				} else {
					result = result0;
				}
			} else {
				result = aChunk.compareTo(bChunk);
			}
			if (result != 0) {
				return result;
			}
		}
		// All compared chunks matched, so the shorter string sorts first. An empty string sorts
		// before any non-empty one.
		return aN - bN;
	}

	// Returns the run of all-digit or all-non-digit characters starting at i.
	public static String nextChunk(final int N, final int i, final String string) {
		final StringBuilder chunk = new StringBuilder();
		char c = string.charAt(i);
		chunk.append(c);
		int j = i + 1;
		if (isDigit(c)) {
			while (j < N) {
				c = string.charAt(j);
				if (!isDigit(c)) break;
				chunk.append(c);
				j++;
			}
		} else {
			while (j < N) {
				c = string.charAt(j);
				if (isDigit(c)) break;
				chunk.append(c);
				j++;
			}
		}
		return chunk.toString();
	}

	public static boolean isDigit(final char ch) {
		// ':' is the character after '9', so only ASCII 0-9 count as digits.
		return '0' <= ch && ch < ':';
	}
}
