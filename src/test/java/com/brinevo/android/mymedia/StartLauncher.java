/*
 * Test helpers that launch MainActivity the way the system does, give access to the application
 * and its default preferences, and poll the main looper while background work finishes.
 */
package com.brinevo.android.mymedia;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the program does: from the manifest's launch intent, to resumed. */
final class StartLauncher {
    private StartLauncher() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static ActivityController<MainActivity> launch() {
        // Uses the manifest's launcher intent, so the launch goes through the same entry intent;
        // the call returns null if the package has no launcher activity.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() runs create, start, post-create, resume and visible, so callers get a resumed
        // activity.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the main looper until the condition holds (background work), for up to 10 s. */
    static boolean await(Callable<Boolean> condition) throws Exception {
        // 200 rounds of a 50 ms sleep make about 10 seconds of waiting, plus the time spent
        // draining and checking.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each drain, so results that background threads post
            // back to the main thread are seen; an exception from it ends the wait and propagates.
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
