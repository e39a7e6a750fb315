/*
 * Helper for the browser tests. start builds MainActivity with Robolectric, and the other methods
 * act on the running activity or its browser fragment. Each method idles the main looper
 * afterwards, so posted work has run before the test checks anything. browser() searches the
 * fragment tree again on every call, because the visible BrowserFragment changes when incognito
 * opens or the activity is recreated.
 */
package app.browser2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.MainActivity;
import com.brinevo.android.mymedia.browser.view.SearchView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the browser tab as the app does and reaches into it as a person would. */
final class BrowserHost {
    /**
     * Kept so tests can pause, stop, destroy or recreate the activity themselves.
     */
    final ActivityController<? extends AppCompatActivity> controller;

    private BrowserHost(ActivityController<? extends AppCompatActivity> controller) {
        this.controller = controller;
    }

    /** MainActivity started with intent: its first tab is the browser. */
    static BrowserHost start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, and idle then runs
        // the work the fragments posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return new BrowserHost(controller);
    }

    /** A new intent: MainActivity.onNewIntent hands it on. */
    void newIntent(Intent intent) {
        controller.newIntent(intent);
        idle();
    }

    /** A key event: MainActivity.dispatchKeyEvent hands it on. */
    void key(KeyEvent event) {
        controller.get().dispatchKeyEvent(event);
        idle();
    }

    /** The Back key: MainActivity.onBackPressed hands it on. */
    void back() {
        controller.get().onBackPressed();
        idle();
    }

    /** The app as its launcher starts it. */
    static BrowserHost start() {
        Context app = RuntimeEnvironment.getApplication();
        // The package's own launch intent, so startup takes the same path as a launcher tap.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The browser fragment on screen (the browser or the incognito one). */
    BrowserFragment browser() {
        return find(controller.get().getSupportFragmentManager());
    }

    /**
     * Depth-first search: a manager's primary navigation fragment wins, then a visible
     * BrowserFragment among its fragments, then whatever a child manager finds. It returns null if
     * nothing matches.
     */
    private static BrowserFragment find(FragmentManager manager) {
        Fragment primary = manager.getPrimaryNavigationFragment();
        if (primary instanceof BrowserFragment) {
            return (BrowserFragment) primary;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof BrowserFragment && fragment.isVisible()) {
                return (BrowserFragment) fragment;
            }
            BrowserFragment found = find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void idle() {
        // Runs everything queued on the paused main looper up to the current clock; tasks delayed
        // past it stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The URL the current tab's WebView was last asked to load. */
    static String loaded(BrowserFragment browser) {
        // Reads the shadow WebView's record, so it reports what was requested, not what a page
        // actually loaded.
        return shadowOf(browser.currentTab().getPageView()).getLastLoadedUrl();
    }

    /** Types in the address bar and presses Go. */
    static void type(BrowserFragment browser, String text) {
        SearchView search = browser.requireView().findViewById(R.id.search);
        search.setText(text);
        // Sends the editor action straight to the view rather than a key press, so the view's own
        // Go handling runs.
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }
}
