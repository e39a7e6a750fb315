/*
 * Shows the downloads that DownloadManager still reports as in progress, keeps each row live while
 * the screen is visible, and themes the toolbar and navigation bar from the user's stored colors.
 * Each onResume rebuilds the list from a fresh DownloadManager query, creates one monitoring
 * DownloadTask per shown entry, and registers this activity as that task's listener. The
 * DownloadTaskListener callbacks then push state or progress into the adapter. onPause clears
 * those listener references, and the next onResume starts over with new tasks. The screen also
 * shows a banner ad and handles share, rate and back actions from its menu.
 */
package com.brinevo.android.mymedia.download;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsTracker;

import com.brinevo.android.mymedia.browser.utils.AppSharer;

import com.axmobileapps.boltbrowser.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.compat.StoragePermissionChecker;

import di.SettingsComponent;

import app.download.DownloadTask;

import downloadlist.DownloadActionListener;
import downloadlist.DownloadListAdapter;

import formatting.DownloadUtils;

import extensions.ActivityUtils;

import download.FileSystemService;

import listener.DownloadTaskListener;

import app.media.DownloadInfo;

import rating.RatingPrompter;

import download.DownloadStatus;
import download.ErrorCode;

import extensions.SettingsValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Acts both as the adapter's action listener, through row actions that cancel, and as the listener
 * for every DownloadTask created in onResume.
 */
public final class DownloadListActivity extends AppCompatActivity implements DownloadActionListener, DownloadTaskListener {

    /**
     * Created once in onCreate and reused across resumes, so onResume clears its items instead of
     * replacing it.
     */
    public DownloadListAdapter adapter;

    @Inject
    public FileSystemService fileSystemService;

    @Inject
    public AnalyticsTracker analyticsService;

    @Inject
    public RatingPrompter rateService;

    /**
     * Replaced by a new list on every onResume and read in onPause, so onPause expects onResume to
     * have run first.
     */
    public ArrayList<DownloadTask> downloadTasks;

    /**
     * Looks the banner up by id on each call instead of caching it, and the layout must contain
     * that view.
     */
    public final AdView getAdView() {
        View view = findViewById(R.id.downloads_list_ad_view);
        return (AdView) view;
    }

    @Override
    public final void onPending(DownloadInfo downloadItem) {
        // Each callback ignores a null item, so the adapter never receives one.
        if (downloadItem == null) {
            return;
        }

        // State-only updates pass -1 and 0 in place of the estimate and speed that progress
        // updates compute.
        this.adapter.updateItem(downloadItem, -1L, 0.0F);
    }

    @Override
    public final void onCanceled(DownloadInfo downloadItem) {
        if (downloadItem == null) {
            return;
        }

        this.adapter.updateItem(downloadItem, -1L, 0.0F);
    }

    @Override
    public final void onCompleted(DownloadInfo downloadItem) {
        if (downloadItem == null) {
            return;
        }

        this.adapter.updateItem(downloadItem, -1L, 0.0F);
    }

    @Override
    public final void onProgress(long totalSize, long bytesSoFar, float speed, DownloadInfo downloadItem) {
        // Unlike the other callbacks, this one carries a real time estimate and speed.
        if (downloadItem == null) {
            return;
        }

        // The remaining estimate is derived from bytesSoFar, totalSize and speed, and the speed is
        // also passed through unchanged (the percentage travels in downloadItem.progress).
        this.adapter.updateItem(downloadItem, DownloadUtils.estimateRemainingTime(bytesSoFar, totalSize, speed), speed);
    }

    @Override
    public final void onError(ErrorCode reason, DownloadInfo downloadItem) {
        if (downloadItem == null) {
            return;
        }

        this.adapter.updateItem(downloadItem, -1L, 0.0F);
    }

    @Override
    public final void onPaused(ErrorCode reason, DownloadInfo downloadItem) {
        if (downloadItem == null) {
            return;
        }

        this.adapter.updateItem(downloadItem, -1L, 0.0F);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        this.setTheme(R.style.Theme_MyMedia);
        // Despite the @Inject annotations, the three services are pulled from the component by
        // hand here, before anything uses them.
        SettingsComponent component = (SettingsComponent) ActivityUtils.getComponent(this);

        this.fileSystemService = component.fileSystemServiceProvider.get();
        this.analyticsService = component.analyticsService();
        this.rateService = component.rateService();
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_download_list);
        Toolbar toolbar = this.findViewById(R.id.download_toolbar);

        toolbar.setTitle(this.getResources().getString(R.string.action_downloads));
        this.setSupportActionBar(toolbar);

        RecyclerView recyclerView = this.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        this.adapter = new DownloadListAdapter(this, this.fileSystemService);

        recyclerView.setAdapter(this.adapter);

        this.getAdView().setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();

        this.getAdView().loadAd(adRequest);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();

        inflater.inflate(R.menu.downloads_menu, menu);

        // The icons are tinted with the contrast color of the primary color, so they stay readable
        // on the themed toolbar.
        int primaryColor = ActivityUtils.getPreferenceStore(this).getPrimaryColor();

        // The menu is inflated before this null check, so the check only guards the tinting loop.
        if (menu != null) {
            int iconColor = SettingsValues.getContrastColor(primaryColor);

            int size = menu.size();

            for (int i = 0; i < size; ++i) {
                try {
                    MenuItem item = menu.getItem(i);

                    if (item != null) {
                        Drawable icon = item.getIcon();

                        if (icon != null) {
                            icon.setTint(iconColor);
                        }
                    }
                } catch (Exception exception) {
                    // Icon tinting is best effort
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Share and rate each log or pass an analytics source so the event is attributed to
            // this screen.
            case R.id.downloads_share:
                AppSharer sharer = new AppSharer(this);
                sharer.share();
                this.analyticsService.logShare(AnalyticsLogger.ShareSource.DOWNLOADS_SHARE);
                break;
            case R.id.downloads_rate_app:
                this.rateService.showIfEligible(this, AnalyticsLogger.RateSource.DOWNLOADS);
                break;
            // Only home closes the activity. Unknown ids fall through to the superclass, and
            // handled ids return true.
            case android.R.id.home:
                this.finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();


        // Colors are read again on each resume, so changes made in settings show up after
        // returning here.
        int themeColor = ActivityUtils.getPreferenceStore(this).getPrimaryColor();

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(themeColor));
        }

        ActionBar titleBar = this.getSupportActionBar();

        ActivityUtils.updateActionBarTitle(this, String.valueOf(titleBar != null ? titleBar.getTitle() : null), themeColor);

        // Tints this task's entry in the recent-apps list with the theme color.
        ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, null, themeColor);

        this.setTaskDescription(taskDescription);

        int navColor = ActivityUtils.getPreferenceStore(this).getNavigationBarColor();

        // A stored value of -1 leaves the navigation bar untouched, and a stored -2 is applied as
        // -1. The contrast check below still uses the stored value.
        if (navColor != -1) {

            int barColor = navColor == -2 ? -1 : navColor;

            try {

                this.getWindow().setNavigationBarColor(barColor);

                // The light-navigation-bar flag is only toggled on API levels this helper accepts.
                if (StoragePermissionChecker.isOreoPlus()) {

                    int contrast = SettingsValues.getContrastColor(navColor);

                    if (contrast == -13421773) {
                        // Dark icons on light background
                        View decorView = getWindow().getDecorView();


                        int visibility = (getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

                        decorView.setSystemUiVisibility(visibility);

                    } else {
                        // Light icons on dark background
                        View decorView = getWindow().getDecorView();


                        // The OR sets the flag and the subtraction takes it off again, so the net
                        // effect clears it whatever its previous state.
                        int visibility = (getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) - View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                        decorView.setSystemUiVisibility(visibility);
                    }
                }
            } catch (Exception ignored) {

            }
        }

        // Rebuilt from scratch every resume. Tasks from the previous visit had their listener
        // cleared in onPause and are dropped here.
        this.downloadTasks = new ArrayList<>();

        ArrayList<DownloadInfo> items = new ArrayList<>();

        DownloadManager.Query query = new DownloadManager.Query();

        // The DownloadManager handle is a static shared with other users of DownloadTask and is
        // filled lazily by whichever caller gets there first.
        if (DownloadTask.manager == null) {
            DownloadTask.manager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        // An empty query has no filter, so every download that DownloadManager knows of is
        // returned.
        Cursor cursor = DownloadTask.manager.query(query);

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();


            do {
                DownloadInfo downloadItem = DownloadTask.infoFromCursor(this, cursor);

                // Entries without a media id (their DownloadManager title) are removed and never shown.
                if (downloadItem.mediaId == null) {

                    DownloadTask.manager.remove(downloadItem.downloadId);
                } else {


                    DownloadStatus kind = downloadItem.status;

                    // Only rows not in a final state are kept. Canceled, failed and successful
                    // downloads are left out of the list.
                    if (kind != DownloadStatus.CANCELED && kind != DownloadStatus.FAILED && kind != DownloadStatus.SUCCESSFUL) {
                        items.add(downloadItem);
                    }
                }
            } while (cursor.moveToNext());
        }

        // The cursor is closed after the loop, since every row has been copied into DownloadInfo
        // objects by then.
        if (cursor != null) cursor.close();

        DownloadListAdapter listAdapter = this.adapter;

        // The list is emptied and redrawn before items are added back one at a time with insert
        // notifications.
        listAdapter.items.clear();

        listAdapter.notifyDataSetChanged();

        for (DownloadInfo downloadItem : items) {

            DownloadListAdapter itemsAdapter = this.adapter;

            DownloadListAdapter.Item existing = null;

            int index = 0;

            boolean found = false;

            // Linear search by mediaId. Because the list was just cleared, a match can only be an
            // earlier entry from this same query that has an equal mediaId. That entry is updated
            // in place, so each mediaId gets one row.
            while (true) {
                if (index >= itemsAdapter.items.size()) {
                    existing = null;
                    index = -1;
                    found = false;
                    break;
                }

                existing = (DownloadListAdapter.Item) itemsAdapter.items.get(index);

                if (Objects.equals(existing.mediaId, downloadItem.mediaId)) {
                    found = true;
                    break;
                }

                index++;
            }

            if (!found) {
                DownloadListAdapter.Item newItem = new DownloadListAdapter.Item(downloadItem);

                itemsAdapter.items.add(newItem);

                itemsAdapter.notifyItemInserted(itemsAdapter.items.size() - 1);
            } else {


                existing.update(downloadItem);

                itemsAdapter.notifyItemChanged(index);
            }

            // A task is created and started for every kept entry, even when it updated an existing
            // row, so duplicate mediaIds get more than one monitor.
            DownloadTask task = new DownloadTask(this);

            // The listener is set before startMonitor so the first updates already reach this
            // activity.
            task.listener = this;


            task.mediaId = downloadItem.mediaId;

            task.info = downloadItem;

            this.downloadTasks.add(task);

            task.startMonitor();
        }

        this.getAdView().resume();
    }

    @Override
    public final void onPause() {
        this.getAdView().pause();
        super.onPause();
        // Only the listener references are cleared here. The tasks themselves are not stopped in
        // this method.
        Iterator<DownloadTask> iterator = this.downloadTasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            task.listener = null;
        }
    }

    @Override
    public final void handleItemAction(String mediaId) {
        // A fresh task is used just to issue the cancel by mediaId, and it is not added to
        // downloadTasks.
        DownloadTask task = new DownloadTask(this);
        task.cancel(mediaId);
    }

    @Override
    public final void onDestroy() {
        this.getAdView().destroy();
        super.onDestroy();
    }
}
