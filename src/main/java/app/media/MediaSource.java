package app.media;

import android.net.Uri;

import download.DownloadStatus;

/**
 * setUri is final because the copy constructor calls it, so a subclass cannot change how path
 * follows uri.
 */
public class MediaSource {

    public String title;
    public long index;
    public long offset;
    public DownloadStatus kind = DownloadStatus.NONE;

    /**
     * Path of {@link #uri}; kept in sync by {@link #setUri(String)}.
     */
    public String path;

    /**
     * URI string; set through {@link #setUri(String)}.
     */
    public String uri;

    public long rank;

    public String label;

    public int flags;

    public MediaSource() {
    }

    public MediaSource(MediaSource props) {
        title = props.title;
        index = props.index;
        offset = props.offset;
        kind = props.kind;
        path = props.path;
        setUri(props.uri);
        rank = props.rank;
        label = props.label;
        flags = props.flags;
    }

    public final void setUri(String uri) {
        path = uri != null ? Uri.parse(uri).getPath() : null;
        this.uri = uri;
    }
}
