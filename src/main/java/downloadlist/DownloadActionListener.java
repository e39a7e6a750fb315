package downloadlist;

/** What a row of the downloads list asks of its screen. */
public interface DownloadActionListener {
    /** The row's cancel button: stop and remove the download of this media id. */
    void handleItemAction(String mediaId);
}
