package extensions;

/**
 * The app's helpers for activities, fragments and contexts, under the one name that most callers
 * import (the other imports point here).
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    // issue 2: start


    // issue 3: settings
    /** The app's DI component, as a fragment reaches it through its activity's application. */
    public static di.AppComponent getComponent(androidx.fragment.app.Fragment fragment) {
        return ((com.brinevo.android.mymedia.app.MyMediaApplication) fragment.requireActivity().getApplication())
                .getAppComponent();
    }


    // issue 4: cloud


    // issue 5: files


    // issue 6: music and video


    // issue 7: browser


    // issue 8: bookmarks


    // issue 9: ad blocking


    // issue 10: web downloads


    // issue 11: device music
}
