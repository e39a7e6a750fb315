/*
 * Shows the cloud download tasks in a vertical RecyclerView and refreshes it while they run.
 * onCreate takes the downloader, analytics and rating services from the app component, then sets
 * up the toolbar, the list and a banner ad. onResume applies the stored colors, makes this
 * activity the listener of every current task and loads the task list into the adapter; onPause
 * removes it as listener again. Each progress or completion callback gives the adapter the
 * downloader's current list and redraws every row. The options menu offers rating and sharing the
 * app.
 */
package com.brinevo.android.mymedia.cloud.ui;

import android.app.ActivityManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import extensions.SettingsValues;

import app.compat.StoragePermissionChecker;

import java.util.ArrayList;

import javax.inject.Inject;

import com.brinevo.android.mymedia.browser.utils.AppSharer;

import extensions.ActivityUtils;

import app.cloud.drive.CloudDownloader;
import app.cloud.drive.DownloadListener;
import app.cloud.drive.DownloadTask;

import app.cloud.ui.CloudDownloadAdapter;

import di.AppComponent;

import rating.RatingPrompter;

import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsTracker;

public final class CloudDownloadListActivity extends AppCompatActivity implements DownloadListener {

    /**
     * Created in onCreate; the callbacks and onResume use it without a null check, so they rely on
     * onCreate having run first.
     */
    public CloudDownloadAdapter cloudDownloadAdapter;

    /**
     * These injected fields are filled by hand from the component in onCreate.
     */
    @Inject
    public CloudDownloader cloudDownloader;

    @Inject
    public AnalyticsTracker analyticsService;

    @Inject
    public RatingPrompter rateService;


    @Override
    public final void onProgress(DownloadTask downloadTask) {
        CloudDownloadAdapter adapter = cloudDownloadAdapter;
        // The reported task is not used: the adapter gets the whole list and notifyDataSetChanged
        // rebinds every row.
        adapter.items = cloudDownloader.tasks;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onComplete(DownloadTask downloadTask) {
        CloudDownloadAdapter adapter = cloudDownloadAdapter;
        adapter.items = cloudDownloader.tasks;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_MyMedia);
        // The services are read before super.onCreate, so they are already set for all later
        // callbacks.
        AppComponent component = ActivityUtils.getComponent(this);
        cloudDownloader = component.cloudDownloaderProvider.get();
        analyticsService = component.analyticsService();
        rateService = component.rateService();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloud_download_list);

        Toolbar toolbar = findViewById(R.id.cloud_download_toolbar);
        toolbar.setTitle(getResources().getString(R.string.cloud_downloads));
        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        cloudDownloadAdapter = new CloudDownloadAdapter();
        recyclerView.setAdapter(cloudDownloadAdapter);


        // getAdView looks the view up again on every call; the layout must contain it or these
        // calls fail.
        getAdView().setVisibility(View.VISIBLE);
        getAdView().loadAd(new AdRequest.Builder().build());
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.downloads_menu, menu);

        int primaryColor = ActivityUtils.getPreferenceStore(this).getPrimaryColor();

        if (menu != null) {
            // The contrast color is computed once and used for every icon.
            int iconColor = SettingsValues.getContrastColor(primaryColor);

            // tint all icons in the options menu
            int size = menu.size();
            for (int index = 0; index < size; index++) {
                // An error on one item is swallowed so that the remaining icons still get tinted.
                try {
                    MenuItem menuItem = menu.getItem(index);
                    if (menuItem != null) {
                        Drawable icon = menuItem.getIcon();
                        if (icon != null) {
                            icon.setTint(
                                iconColor
                            );
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow closes the activity.
            case android.R.id.home:
                finish();
                return true;
            case R.id.downloads_rate_app:
                // Whether the prompt appears is left to the rating service; the item always counts
                // as handled.
                rateService.showIfEligible(CloudDownloadListActivity.this, AnalyticsLogger.RateSource.CLOUD_DOWNLOADS);
                return true;
            case R.id.downloads_share:
                new AppSharer(CloudDownloadListActivity.this).share();
                analyticsService.logShare(AnalyticsLogger.ShareSource.CLOUD_DOWNLOADS_SHARE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        getAdView().pause();
        super.onPause();
        // Clearing every task's listener stops callbacks into a paused activity. Tasks that join
        // the list later get no listener until the next onResume.
        for (DownloadTask task : cloudDownloader.tasks) {
            task.listener = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        int bgColor = ActivityUtils.getPreferenceStore(this).getPrimaryColor();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(
                new ColorDrawable(
                    bgColor
                )
            );
        }

        ActionBar titleBar = getSupportActionBar();
        // Passes the current title back with the new background color so the title can be redrawn
        // to match it.
        ActivityUtils.updateActionBarTitle(
            this,
            String.valueOf(titleBar != null ? titleBar.getTitle() : null),
            bgColor
        );

        setTaskDescription(new ActivityManager.TaskDescription(null, null, bgColor));

        // change nav bar color
        int navBarColor = ActivityUtils.getPreferenceStore(this).getNavigationBarColor();
        // -1 leaves the navigation bar alone, -2 selects white, and any other value is used
        // directly as the color.
        if (navBarColor != -1) {
            try {
                if (navBarColor == -2) {
                    getWindow().setNavigationBarColor(Color.WHITE);
                } else {
                    getWindow().setNavigationBarColor(navBarColor);
                }
                if (StoragePermissionChecker.isOreoPlus()) {
                    // When the contrast color is the dark gray 0xFF333333, the bar counts as light
                    // and gets the light-navigation flag; otherwise the flag is cleared. For -2
                    // the check uses -2 itself, not white.
                    if (SettingsValues.getContrastColor(navBarColor) == 0xFF333333) {
                        getWindow().getDecorView().setSystemUiVisibility(
                                getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(
                                getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                }

            } catch (Exception e) {
                // ignore
            }
        }


        // Listeners are attached before the adapter is loaded, so progress reported from this
        // point on refreshes the list.
        ArrayList<DownloadTask> tasks = cloudDownloader.tasks;
        for (DownloadTask task : tasks) {
            task.listener = this;
        }
        CloudDownloadAdapter adapter = cloudDownloadAdapter;
        adapter.items = tasks;
        adapter.notifyDataSetChanged();

        // The ad is resumed last, matching the pause at the start of onPause.
        getAdView().resume();
    }

    @Override
    public final void onDestroy() {
        getAdView().destroy();
        super.onDestroy();
    }

    public final AdView getAdView() {
        return findViewById(R.id.cloud_downloads_list_ad_view);
    }
}
