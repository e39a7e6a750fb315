/*
 * A mutable record of one download's state and progress, with a copy constructor. uri and path are
 * meant to change together through setUri.
 */
package app.media;

import android.net.Uri;

import download.DownloadStatus;

/**
 * setUri is final because the copy constructor calls it, so a subclass cannot change how path
 * follows uri.
 */
public class DownloadInfo {

    public String mediaId;
    public long bytesSoFar;
    public long downloadId;
    public DownloadStatus status = DownloadStatus.NONE;

    /**
     * Path of {@link #uri}; kept in sync by {@link #setUri(String)}.
     */
    public String path;

    /**
     * Local file URI string; set through {@link #setUri(String)}.
     */
    public String uri;

    public long totalSize;

    public String url;

    public int progress;

    public DownloadInfo() {
    }

    public DownloadInfo(DownloadInfo other) {
        mediaId = other.mediaId;
        bytesSoFar = other.bytesSoFar;
        downloadId = other.downloadId;
        status = other.status;
        path = other.path;
        // setUri overwrites the path copied just above with one parsed from the copied uri, so the
        // copy's path follows its uri.
        setUri(other.uri);
        totalSize = other.totalSize;
        url = other.url;
        progress = other.progress;
    }

    public final void setUri(String uri) {
        path = uri != null ? Uri.parse(uri).getPath() : null;
        this.uri = uri;
    }
}
