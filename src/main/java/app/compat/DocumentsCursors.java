/*
 * Makes the external storage provider's listing of its Android folder include data and obb
 * subfolders. addDataAndObbFolders scans the incoming cursor for the two expected document IDs and
 * rewinds it. If either ID is absent, it builds directory rows for the missing ones in a
 * MatrixCursor and returns them merged after the original rows. Any other authority or document ID
 * gets the cursor back untouched.
 */
package app.compat;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.Objects;

import extensions.ActivityUtils;

public final class DocumentsCursors {

	public static final DocumentsCursors INSTANCE = new DocumentsCursors();

	/**
	 * Columns of the synthetic rows; the names passed to each row's add calls below are these.
	 */
	public final static String[] DEFAULT_PROJECTION =
			{"document_id", "_display_name", "mime_type", "last_modified", "_size",};

	/**
	 * Joins the root document ID with the Android folder name, e.g. "primary" gives
	 * "primary:Android"; the two child IDs append "/data" and "/obb".
	 */
	public static String toAndroidDocId(final String provider) {
		return provider + ":" + "Android";
	}

	// When listing the Android folder of external storage, adds directory rows for data and obb if the listing lacks them.
	public static Cursor addDataAndObbFolders(final String rootDocId, final Uri uri, final Cursor cursor) {
		final String documentId = DocumentsContract.getDocumentId(uri);
		if (Objects.equals(uri.getAuthority(), "com.android.externalstorage.documents")) {
			if (Objects.equals(documentId, toAndroidDocId(rootDocId))) {
				boolean hasData = false;
				boolean hasObb = false;
				try {
					// Scanning moves the caller's cursor; the loop stops as soon as both children
					// are seen.
					while (cursor.moveToNext()) {
						final String docId = ActivityUtils.getString(cursor, "document_id");
						if (Objects.equals(docId, toAndroidDocId(rootDocId) + "/data")) {
							hasData = true;
						} else if (Objects.equals(docId, toAndroidDocId(rootDocId) + "/obb")) {
							hasObb = true;
						}
						if (hasData && hasObb) {
							break;
						}
					}
				} finally {
					// Rewinds even if reading a row throws, so the caller and the MergeCursor read
					// from the first row.
					cursor.moveToPosition(-1);
				}

				// Example: the listing holds only "primary:Android/data", so hasData is true and
				// hasObb false, and only an obb row is appended.
				if (!hasData || !hasObb) {
					final MatrixCursor matrixCursor = new MatrixCursor(DEFAULT_PROJECTION);
					if (!hasData) {
						// The synthetic rows report the current time as last modified and a size
						// of zero.
						matrixCursor.newRow()
								.add("document_id", toAndroidDocId(rootDocId) + "/data")
								.add("_display_name", "data")
								.add("mime_type", "vnd.android.document/directory")
								.add("last_modified", System.currentTimeMillis())
								.add("_size", 0L);
					}
					if (!hasObb) {
						matrixCursor.newRow()
								.add("document_id", toAndroidDocId(rootDocId) + "/obb")
								.add("_display_name", "obb")
								.add("mime_type", "vnd.android.document/directory")
								.add("last_modified", System.currentTimeMillis())
								.add("_size", 0L);
					}
					// Original rows come first, then the synthetic ones; the count is the sum of
					// both.
					final MergeCursor merged = new MergeCursor(new Cursor[]{cursor, matrixCursor});
					return merged;
				}
			}
		}
		return cursor;
	}

	private DocumentsCursors() {
	}
}
