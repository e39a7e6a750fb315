/*
 * Reuses NewPlaylistDialog, passing null and the callback, and exposes its dialog for the caller
 * to show.
 */
package utils

import android.app.Activity
import playlist.NewPlaylistDialog

/** Names the playlist an M3U file is imported into; callback gets the new playlist's id. */
class PlaylistImportDialog(activity: Activity, callback: (Int) -> Unit) {
    val dialog = NewPlaylistDialog(activity, null, callback).dialog
}
