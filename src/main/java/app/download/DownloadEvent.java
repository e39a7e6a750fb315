package app.download;

/** Posted on the EventBus when a web download has been enqueued. */
public final class DownloadEvent {
}
