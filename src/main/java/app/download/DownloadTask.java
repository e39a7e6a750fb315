/*
 * Starts Android DownloadManager downloads keyed by media id and reports their state to a
 * DownloadTaskListener. A private SQLite table in Downloads.db maps each media id to its URL and
 * DownloadManager id, so a task can be found again from the media id alone. startDownload
 * validates the URL and refuses when the id's download is already active or finished. Otherwise it
 * removes the old download, enqueues a new one, saves the row and calls startMonitor. The monitor
 * thread polls refreshProgress once a second and hands each state to notifyListener. It stops once
 * the download leaves the running, paused and pending states, or when it is released. The
 * DownloadManager handle is static and shared by every task.
 */
package app.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;

import app.media.DownloadInfo;
import listener.DownloadTaskListener;
import download.DownloadStatus;
import download.ErrorCode;
import util.DownloadRegistry;
import util.DownloadUtils;

public final class DownloadTask {
    /**
     * Set by the first constructed task and reused by all later ones; cancel, refreshProgress and
     * startDownload call it directly.
     */
    public static DownloadManager manager = null;
    public String mediaId = null;
    public DownloadTaskListener listener;
    public String url;
    public String fileName;
    /**
     * Initial value until refreshProgress or startDownload sets a real state.
     */
    public DownloadStatus status = DownloadStatus.CANCELED;
    public ErrorCode lastError;
    /**
     * -1 marks no enqueued download; DownloadManager ids start at 0, which is why cancel tests for
     * >= 0.
     */
    public long downloadId = -1L;
    public String mimeType;
    public String destinationDir;
    public long bytesSoFar = 0;
    /**
     * -1 means the size is unknown; progress percentages are computed only when this is above 0.
     */
    public long totalSize = -1;
    public String cookie;
    public String localUri;
    public int notificationVisibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    public boolean allowScanning = false;
    public boolean visibleInDownloadsUi = true;

    public Context context;


    /**
     * Bytes per second, recomputed only in notifyListener's progress branch from lastBytesSoFar
     * and lastSpeedTime.
     */
    public float speed;
    public long lastSpeedTime = 0L;
    public long lastBytesSoFar = 0;
    /**
     * Snapshot passed to every listener callback; startDownload replaces it with a new object
     * after enqueueing.
     */
    public DownloadInfo info = new DownloadInfo();

    /**
     * Creates the table if it is missing. UNIQUE(mymedia_id) keeps one row per media id, which the
     * INSERT OR REPLACE in startDownload relies on. Any SQL error is printed and ignored, so
     * construction never fails on the database.
     */
    public DownloadTask(Context context) {
        this.context = context;

        if (manager == null) {
            manager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        SQLiteDatabase db = null;
        try {
            String createTable = "CREATE TABLE IF NOT EXISTS [tbl_downloads] (" +
                    "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "[mymedia_id] NVARCHAR NOT NULL, " +
                    "[url] NVARCHAR, " +
                    "[download_id] LONG, " +
                    "UNIQUE(mymedia_id) );";
            db = this.context.openOrCreateDatabase("Downloads.db", Context.MODE_PRIVATE, null);
            db.execSQL(createTable);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Maps the task's status to a single listener call. Any status not listed, such as RUNNING or
     * NONE, is reported as progress. CANCELED also clears isBusy[0], so queued UI callbacks are
     * skipped and the monitor loop exits after its next sleep.
     */
    public static void notifyListener(DownloadTask task, boolean[] isBusy) {
        if (task.listener != null) {
            switch (task.status) {
                case SUCCESSFUL:
                    task.listener.onCompleted(task.info);
                    break;
                case PAUSED:
                    task.listener.onPaused(task.lastError, task.info);
                    break;
                case PENDING:
                    task.listener.onPending(task.info);
                    break;
                case FAILED:
                    task.listener.onError(task.lastError, task.info);
                    break;
                case CANCELED:
                    isBusy[0] = false;
                    task.listener.onCanceled(task.info);
                    break;
                default: {
                    // Speed in bytes per second since the last sample
                    long newBytes = task.bytesSoFar - task.lastBytesSoFar;
                    long now = System.currentTimeMillis();
                    long lastTime = task.lastSpeedTime;
                    // Speed is updated only when time has advanced and new bytes arrived, which
                    // avoids dividing by zero and keeps the last speed during stalls. Example:
                    // 512000 new bytes over 2000 ms gives 512000 / 2.0 = 256000 bytes per second.
                    if (now > lastTime && newBytes > 0) {
                        task.lastSpeedTime = now;
                        task.lastBytesSoFar = task.bytesSoFar;
                        task.speed = newBytes / ((now - lastTime) / 1000f);
                    }
                    task.listener.onProgress(task.totalSize, task.bytesSoFar, task.speed, task.info);
                    break;
                }
            }
        }
    }

    /**
     * The cursor must already sit on a row from a DownloadManager query. Field mapping: url is the
     * source URL and mediaId is the stored media id.
     */
    public static DownloadInfo infoFromCursor(Context context, Cursor cursor) {
        DownloadInfo data = new DownloadInfo();
        data.downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        data.bytesSoFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        data.totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        data.setUri(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
        data.url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
        data.setUri(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        switch (status) {
            case DownloadManager.STATUS_PAUSED:
                data.status = DownloadStatus.PAUSED;
                break;
            case DownloadManager.STATUS_PENDING:
                data.status = DownloadStatus.PENDING;
                break;
            case DownloadManager.STATUS_RUNNING:
                data.status = DownloadStatus.RUNNING;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                data.status = DownloadStatus.SUCCESSFUL;
                // A download the system reports as successful but whose file no longer exists on
                // disk is reported as CANCELED.
                if (data.uri != null) {
                    Uri uri = Uri.parse(data.uri);
                    String path = uri.getPath();
                    File file = new File(path);
                    if (!file.exists()) {
                        data.status = DownloadStatus.CANCELED;
                    }
                }
                break;
            case DownloadManager.STATUS_FAILED:
                data.status = DownloadStatus.FAILED;
                break;
            default:
                data.status = DownloadStatus.NONE;
                break;
        }
        // Comes from the local table, not from DownloadManager; it is null when no row stores this
        // download id.
        data.mediaId = findMediaId(data.downloadId, context);
        // Example: 250 of 1000 bytes gives 25. An unknown (-1) or zero total gives 0 instead of
        // dividing by it.
        data.progress = data.totalSize > 0 ? (int) (100L * data.bytesSoFar / data.totalSize) : 0;

        return data;
    }

    /**
     * Opens and closes the database on every call and returns the first matching mymedia_id. It
     * returns null when no row matches or the query throws.
     */
    public static String findMediaId(long id, Context context) {
        Cursor cursor = null;
        String result = null;
        SQLiteDatabase db = context.openOrCreateDatabase("Downloads.db", Context.MODE_PRIVATE, null);
        String query = "SELECT * FROM tbl_downloads WHERE download_id = " + id + ";";
        try {
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("mymedia_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * No-op for an empty id. loadRecord overwrites url and downloadId from the stored row; nothing
     * is removed when no row holds a download id (ids start at 0; -1 means none).
     */
    public final void cancel(String mediaId) {
        if (DownloadUtils.isEmpty(mediaId)) {
            return;
        }

        this.mediaId = mediaId;
        // Replaces url and downloadId with the stored values when a row exists; with no row, the
        // fields keep their current values.
        this.loadRecord();
        if (this.downloadId >= 0) {
            this.bytesSoFar = 0;
            this.totalSize = -1;
            this.status = DownloadStatus.NONE;
            // DownloadManager.remove stops the download and deletes any partial or complete file
            // it wrote.
            manager.remove(this.downloadId);

            Context context = this.context;
            if (!DownloadUtils.isEmpty(mediaId)) {
                SQLiteDatabase db = context.openOrCreateDatabase("Downloads.db", Context.MODE_PRIVATE, null);
                try {
                    // Deletes the row with a bound parameter; a failure is swallowed, so the row
                    // may remain.
                    db.execSQL("delete from tbl_downloads WHERE mymedia_id=?", new Object[]{mediaId});
                } catch (Exception e) {
                } finally {
                    db.close();
                }
            }
        }
    }

    /**
     * Returns true only when a row for mediaId exists, and copies that row into mediaId, url and
     * downloadId. An empty mediaId returns false without opening the database.
     */
    public final boolean loadRecord() {
        boolean result = false;
        if (!DownloadUtils.isEmpty(mediaId)) {
            Cursor cursor = null;
            SQLiteDatabase db = this.context.openOrCreateDatabase("Downloads.db", Context.MODE_PRIVATE, null);
            String query = "SELECT * FROM tbl_downloads WHERE mymedia_id = ?;";
            try {
                cursor = db.rawQuery(query, new String[]{mediaId});
                if (cursor != null && cursor.getCount() > 0) {
                    result = true;
                    cursor.moveToFirst();
                    this.mediaId = cursor.getString(cursor.getColumnIndex("mymedia_id"));
                    this.url = cursor.getString(cursor.getColumnIndex("url"));
                    this.downloadId = cursor.getLong(cursor.getColumnIndex("download_id"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

        return result;
    }


    /**
     * Reads the DownloadManager row for downloadId into this task and into info. When no row
     * exists, for example after remove or with id -1, the task is marked CANCELED.
     */
    public final void refreshProgress() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(this.downloadId);
        Cursor cursor = manager.query(query);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            this.bytesSoFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            this.info.bytesSoFar = this.bytesSoFar;
            this.totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            this.info.totalSize = this.totalSize;
            int runningStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int errorCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            // COLUMN_REASON carries the pause or failure reason; any value not listed here becomes
            // ErrorCode.UNKNOWN.
            switch (errorCode) {
                case DownloadManager.ERROR_CANNOT_RESUME: {
                    this.lastError = ErrorCode.ERROR_CANNOT_RESUME;
                    break;
                }
                case DownloadManager.ERROR_DEVICE_NOT_FOUND: {
                    this.lastError = ErrorCode.ERROR_DEVICE_NOT_FOUND;
                    break;
                }
                case DownloadManager.ERROR_FILE_ALREADY_EXISTS: {
                    this.lastError = ErrorCode.ERROR_FILE_ALREADY_EXISTS;
                    break;
                }
                case DownloadManager.ERROR_FILE_ERROR: {
                    this.lastError = ErrorCode.ERROR_FILE_ERROR;
                    break;
                }
                case DownloadManager.ERROR_HTTP_DATA_ERROR: {
                    this.lastError = ErrorCode.ERROR_HTTP_DATA_ERROR;
                    break;
                }
                case DownloadManager.ERROR_INSUFFICIENT_SPACE: {
                    this.lastError = ErrorCode.ERROR_INSUFFICIENT_SPACE;
                    break;
                }
                case DownloadManager.ERROR_TOO_MANY_REDIRECTS: {
                    this.lastError = ErrorCode.ERROR_TOO_MANY_REDIRECTS;
                    break;
                }
                case DownloadManager.ERROR_UNHANDLED_HTTP_CODE: {
                    this.lastError = ErrorCode.ERROR_UNHANDLED_HTTP_CODE;
                    break;
                }
                case DownloadManager.ERROR_UNKNOWN: {
                    this.lastError = ErrorCode.ERROR_UNKNOWN;
                    break;
                }
                case DownloadManager.PAUSED_QUEUED_FOR_WIFI: {
                    this.lastError = ErrorCode.PAUSED_QUEUED_FOR_WIFI;
                    break;
                }
                case DownloadManager.PAUSED_WAITING_FOR_NETWORK: {
                    this.lastError = ErrorCode.PAUSED_WAITING_FOR_NETWORK;
                    break;
                }
                case DownloadManager.PAUSED_WAITING_TO_RETRY: {
                    this.lastError = ErrorCode.PAUSED_WAITING_TO_RETRY;
                    break;
                }
                case DownloadManager.PAUSED_UNKNOWN: {
                    this.lastError = ErrorCode.PAUSED_UNKNOWN;
                    break;
                }
                default:
                    this.lastError = ErrorCode.UNKNOWN;
                    break;
            }
            this.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            this.info.setUri(this.localUri);
            switch (runningStatus) {
                case DownloadManager.STATUS_PAUSED:
                    this.status = DownloadStatus.PAUSED;
                    break;
                case DownloadManager.STATUS_RUNNING:
                    this.status = DownloadStatus.RUNNING;
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    this.status = DownloadStatus.SUCCESSFUL;
                    // A missing local URI or a deleted file turns a successful download into a
                    // cancelled one.
                    String path = this.localUri == null ? null : Uri.parse(this.localUri).getPath();
                    if (path == null || !new File(path).exists()) {
                        this.status = DownloadStatus.CANCELED;
                        // cancel resets status to NONE and clears bytesSoFar and totalSize, so
                        // info.status below gets NONE and the monitor loop stops.
                        this.cancel(this.mediaId);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    this.status = DownloadStatus.FAILED;
                    break;
                case DownloadManager.STATUS_PENDING:
                    this.status = DownloadStatus.PENDING;
                    break;
                default:
                    this.status = DownloadStatus.NONE;
                    break;
            }
            this.info.status = this.status;
            // With an unknown total, info.progress keeps whatever value it held before.
            if (this.totalSize > 0) {
                this.info.progress = (int) (100L * this.bytesSoFar / this.totalSize);
            }
        } else {
            this.status = DownloadStatus.CANCELED;
            this.info.status = this.status;
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Needs a listener and a stored row for mediaId, or it returns without starting anything.
     * isBusy is a one-element array so the poll thread and the callbacks posted to the UI thread
     * share one mutable flag.
     */
    public final void startMonitor() {
        if (this.listener == null)
            return;
        if (!this.loadRecord())
            return;


        final boolean[] isBusy = new boolean[]{true};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sets the baseline so the first speed sample is measured from the start of
                // monitoring.
                lastSpeedTime = System.currentTimeMillis();
                while (true) {
                    if (context == null) {
                        break;
                    }

                    refreshProgress();

                    // With an Activity context, callbacks run on the UI thread and polling ends
                    // once the Activity is finishing. Otherwise callbacks run on this poll thread.
                    if (context instanceof Activity) {
                        if (((Activity) context).isFinishing()) {
                            break;
                        }

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isBusy[0]) {
                                    return;
                                }
                                notifyListener(DownloadTask.this, isBusy);
                            }
                        });
                    } else {
                        if (!isBusy[0]) {
                            return;
                        }
                        notifyListener(DownloadTask.this, isBusy);
                    }

                    // The state is reported before this check, so the final state such as
                    // SUCCESSFUL or FAILED still reaches the listener once.
                    if (!((status == DownloadStatus.RUNNING) || (status == DownloadStatus.PAUSED) || (status == DownloadStatus.PENDING))) {
                        break;
                    }

                    if (context == null) {
                        break;
                    }

                    // One poll a second; release() interrupts the sleep to stop the monitor.
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        break;
                    }

                    // Set to false by a CANCELED callback, which may run on the UI thread after
                    // this thread has already gone on.
                    if (!isBusy[0]) {
                        break;
                    }
                }

                Thread current = Thread.currentThread();
                // Releases only if this thread is still registered; a monitor started with an
                // empty media id was never added, so nothing runs here.
                int index = DownloadRegistry.threads.indexOf(current);
                if (index >= 0) {
                    DownloadUtils.release(DownloadTask.this.mediaId);
                }
            }
        });

        // Runs before the new thread is registered, so it acts only on entries already stored for
        // this media id.
        DownloadUtils.release(this.mediaId);

        String mediaId = this.mediaId;
        // Threads for an empty media id are not registered.
        if (!DownloadUtils.isEmpty(mediaId)) {
            DownloadRegistry.mediaIds.add(mediaId);
            DownloadRegistry.threads.add(thread);
        }

        thread.start();
    }


    /**
     * Refuses an invalid URL with URL_NOT_VALID. It also refuses a media id whose download is
     * paused, pending or running, reporting DOWNLOAD_IN_PROGRESS, and reports onCompleted if that
     * download already finished.
     */
    public final void startDownload() {
        boolean refused = false;
        if (TextUtils.isEmpty(this.url) || !URLUtil.isValidUrl(this.url)) {
            if (this.listener != null) {
                this.listener.onError(ErrorCode.URL_NOT_VALID, this.info);
            }
            refused = true;
        }
        if (!refused) {
            // Download name: last path segment of the URL
            if (TextUtils.isEmpty(this.fileName)) {
                String name = this.url;
                if (!TextUtils.isEmpty(name)) {
                    if (name.contains("/")) {
                        int lastSlash = name.lastIndexOf("/");
                        if (lastSlash != name.length()) {
                            name = name.substring(lastSlash + 1, name.length());
                        } else {
                            name = null;
                        }
                    }
                } else {
                    name = null;
                }
                this.fileName = name;
            }
            // Check file status
            String mediaId = this.mediaId;
            DownloadStatus status;
            // Without a media id there is no stored row to check, so the download starts as new
            // and no record is saved.
            if (DownloadUtils.isEmpty(mediaId)) {
                status = DownloadStatus.NONE;
            } else {
                this.mediaId = mediaId;
                // Reloading the stored download id first lets refreshProgress report its live
                // state. A successful download whose file is gone is cancelled there and ends as
                // NONE, so a new download is allowed.
                this.loadRecord();
                this.refreshProgress();

                status = this.status;
            }
            this.status = status;

            boolean alreadyStarted = false;
            // FAILED, CANCELED and NONE fall through, so a failed or vanished download can be
            // started again.
            switch (status) {
                case PAUSED:
                case PENDING:
                case RUNNING:
                case SUCCESSFUL:
                    alreadyStarted = true;
                    break;
            }
            if (alreadyStarted) {
                refused = true;
                if (this.listener != null) {
                    if (status == DownloadStatus.SUCCESSFUL) {
                        this.listener.onCompleted(this.info);
                    } else {
                        this.listener.onError(ErrorCode.DOWNLOAD_IN_PROGRESS, this.info);
                    }
                }
            }
        }
        if (refused) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.url));
        request.setAllowedNetworkTypes(-1) // All network types.
                .setTitle(null) // Title for notification.
                .setAllowedOverRoaming(false) // Set if download is allowed on roaming network
                .setVisibleInDownloadsUi(this.visibleInDownloadsUi) // Set if the details of this download should be included in the system Downloads App.
                .setNotificationVisibility(this.notificationVisibility);
        // Allow this download to be scanned by the system's media scanner
        if (this.allowScanning) {
            request.allowScanningByMediaScanner();
        }

        if (!TextUtils.isEmpty(this.mimeType)) {
            request.setMimeType(this.mimeType);
        }
        if (!TextUtils.isEmpty(this.cookie)) {
            request.addRequestHeader("Cookie", cookie);
        }
        // The two values are joined with no separator added, so destinationDir must end with one,
        // e.g. "/sdcard/Music/" + "song.mp3".
        if (!TextUtils.isEmpty(this.destinationDir) && !TextUtils.isEmpty(this.fileName)) {
            // Uri.fromFile keeps an encoded name such as "a%2Fb" literal; parsing "file://" + path
            // would decode it into folders.
            String destinationPath = this.destinationDir + this.fileName;
            request.setDestinationUri(Uri.fromFile(new File(destinationPath)));
        }

        // Allow transfer on metered service
        request.setAllowedOverMetered(true);

        // Cancel current download
        this.cancel(this.mediaId);

        // Start download and required values for later
        this.downloadId = manager.enqueue(request);
        // A new object, so fields from an earlier download do not carry over; status and progress
        // keep DownloadInfo's defaults until the first refresh.
        this.info = new DownloadInfo();
        this.info.totalSize = this.totalSize;
        this.info.bytesSoFar = this.bytesSoFar;
        this.info.setUri(this.localUri);
        this.info.mediaId = this.mediaId;
        this.info.downloadId = this.downloadId;
        this.info.url = this.url;


        // Save download record to .db file
        Context context = this.context;
        String mediaId = this.mediaId;
        if (!DownloadUtils.isEmpty(mediaId)) {
            SQLiteDatabase db = context.openOrCreateDatabase("Downloads.db", Context.MODE_PRIVATE, null);
            try {
                // The subquery reuses the existing row's id for this media id; on a first insert
                // it yields NULL and AUTOINCREMENT assigns one. Together with UNIQUE(mymedia_id),
                // the table ends up with one row per media id.
                String query = "INSERT OR REPLACE INTO tbl_downloads ( " +
                        "id, " +
                        "mymedia_id, " +
                        "url, " +
                        "download_id " +
                        ") VALUES (" +
                        "(SELECT id FROM tbl_downloads WHERE mymedia_id = ?)" +
                        ",?" +
                        ", ?" +
                        ",?" +
                        ");";
                // Bound in placeholder order: the subquery's media id, then mymedia_id, url and
                // download_id.
                db.execSQL(query, new Object[]{mediaId, mediaId, this.info.url, this.info.downloadId});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        // startMonitor reloads this row, so if the insert failed or the media id is empty, no
        // monitor starts.
        this.startMonitor();
    }
}
