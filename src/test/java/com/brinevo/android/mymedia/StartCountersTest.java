/*
 * Checks the launch counters kept in default shared preferences: the run count grows by one per
 * launch, while the first launch time, storage path and app id are written on the first launch.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartCountersTest {

    @Test
    public void launchesAreCountedAndTheFirstIsTimed() {
        // Taken before the launch so the stored first launch time can be bounded from below.
        long before = System.currentTimeMillis();
        StartLauncher.launch();
        SharedPreferences prefs = StartLauncher.settings();
        assertEquals(1, prefs.getInt("app_run_count", 0));
        long firstLaunch = prefs.getLong("first_launch_time", -1);
        // The default of -1 makes a missing value fail this check.
        assertTrue(firstLaunch >= before);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                prefs.getString("internal_storage_path", null));
        assertEquals("io.branch.referral", prefs.getString("app_id", null));

        StartLauncher.launch();
        assertEquals(2, prefs.getInt("app_run_count", 0));
        // A second launch only increments the count and leaves the first launch time as it was.
        assertEquals(firstLaunch, prefs.getLong("first_launch_time", -1));
    }
}
