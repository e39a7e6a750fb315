/*
 * Handles the system's download-complete broadcast by finishing the file. It turns the completed
 * download id into a media id, looks up that media id's DownloadManager id in the local
 * Downloads.db table, and reads the current DownloadManager row. If the download reports 100
 * percent and has a path, the file name loses its "-download" marker, is URL-decoded and made
 * unique in its folder, then checked to stay inside that folder before the file is renamed. A
 * successful rename posts the new path on the default EventBus, and every other outcome is logged
 * to analytics.
 */
package com.brinevo.android.mymedia.download.classes;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.analytics.AnalyticsTracker;

import di.SettingsComponent;

import app.download.DownloadTask;
import app.download.FilePath;

import util.DownloadUtils;

import extensions.ActivityUtils;

import download.AppFileSystem;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import javax.inject.Inject;

import app.media.DownloadInfo;

import extensions.SettingsValues;

import org.greenrobot.eventbus.EventBus;

public final class DownloadListenerBroadcastReceiver extends BroadcastReceiver {

    @Inject
    public AnalyticsTracker analyticsService;

    /**
     * Both paths are made canonical, so ".." segments are resolved first. The trailing separator
     * keeps a sibling from matching: with folder "/d/a", the file "/d/ab/x" fails because
     * "/d/ab/x" does not start with "/d/a/".
     */
    private static boolean isInsideFolder(File file, String folder) throws IOException {
        String basePath = new File(folder).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The analytics service is fetched from the application's component on every broadcast.
        // Without a context it stays unset.
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                SettingsComponent component = (SettingsComponent) ActivityUtils.getComponent(applicationContext);
                this.analyticsService = component.analyticsService();
            }
        }

        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        AppFileSystem fileSystemService = new AppFileSystem(null);

        // One cursor variable is shared by the local table query and the DownloadManager query
        // below, and each closes it after use.
        Cursor cursor = null;

        if ("android.intent.action.DOWNLOAD_COMPLETE".equals(action)) {

            // A missing download id is read as -1 (DownloadManager's ids start at 0), which no row holds.
            String mediaId = DownloadTask.findMediaId(intent.getLongExtra("extra_download_id", -1L), context);

            DownloadInfo downloadItem = null;

            if (!DownloadUtils.isEmpty(mediaId)) {

                // This maps the media id to a DownloadManager id through the local table; downloadId
                // stays -1 when no row is found or the query throws.
                SQLiteDatabase database = context.openOrCreateDatabase("Downloads.db", Context.MODE_PRIVATE, null);

                String sql = "SELECT * FROM tbl_downloads WHERE mymedia_id = ?";

                long downloadId = -1L;

                try {

                    cursor = database.rawQuery(sql, new String[]{mediaId});

                    if (cursor != null && cursor.getCount() > 0) {

                        cursor.moveToFirst();

                        int index = cursor.getColumnIndex("download_id");

                        downloadId = cursor.getLong(index);
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                } finally {
                    if (cursor != null)
                        cursor.close();

                    if (database != null)
                        database.close();
                }

                // The DownloadManager is only queried once a non-negative id has been found in the
                // local table.
                if (downloadId >= 0L) {

                    DownloadManager.Query query = new DownloadManager.Query();

                    query.setFilterById(downloadId);

                    if (DownloadTask.manager == null) {
                        DownloadTask.manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    }

                    cursor = DownloadTask.manager.query(query);

                    if (cursor != null && cursor.getCount() > 0) {

                        cursor.moveToFirst();

                        downloadItem = DownloadTask.infoFromCursor(context, cursor);

                    }

                    if (cursor != null) cursor.close();
                }
            }

            if (downloadItem == null) {
                return;
            }

            String filePath = downloadItem.path;

            int progress = downloadItem.progress;

            // A file is renamed only when progress equals 100 and a path is present. Anything else is
            // logged as incomplete.
            if (progress == 100 && filePath != null) {

                String folder = SettingsValues.getParentDirectory(filePath);

                String fileNameWithExtension = SettingsValues.getFileName(downloadItem.path);

                // Every occurrence of the marker is removed. For example, "my%20song.mp3-download"
                // becomes "my%20song.mp3", which decodes to "my song.mp3".
                fileNameWithExtension = fileNameWithExtension.replace("-download", "");

                try {

                    fileNameWithExtension = URLDecoder.decode(fileNameWithExtension, "UTF-8");

                    // If this check fails, the file keeps its current name and only the path and
                    // URL are logged.
                    if (!fileNameWithExtension.contains(".")) {

                        this.analyticsService.logProblematicFileName(downloadItem.path, downloadItem.url);
                        return;
                    }

                    // The unique name is chosen within the original folder, so the rename stays in
                    // the same directory.
                    fileNameWithExtension = fileSystemService.getUniqueFileName(fileNameWithExtension, folder);

                    // The new path is built with a literal "/" and then checked with canonical
                    // paths, so a decoded name that contains "../" is caught below.
                    String newFilePath = folder + "/" + fileNameWithExtension;

                    File oldFile = new File(filePath);

                    File newFile = new File(newFilePath);

                    if (!isInsideFolder(newFile, folder)) {

                        this.analyticsService.logProblematicFileName(downloadItem.path, downloadItem.url);
                        return;
                    }

                    // The success path returns here, so the decode-failure log below runs only
                    // after an exception; a failed rename is one.
                    if (!oldFile.renameTo(newFile)) {
                        throw new IOException("rename failed: " + newFilePath);
                    }

                    EventBus.getDefault().post(new FilePath(newFilePath));
                    return;

                } catch (Exception e) {
                    // Any decode, naming or rename failure is reported below
                }

                // The logged name is whatever the variable held when the exception hit, so it can
                // be the raw, decoded or uniquified name.
                this.analyticsService.logFileNameDecodeFailure(fileNameWithExtension, downloadItem.url);

            } else {

                // Also reached when the path is null, in which case the progress value may be 100.
                this.analyticsService.logFetchNotNormalized(progress, downloadItem.url, downloadItem.status);
            }
        }
    }
}
