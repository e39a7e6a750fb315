/*
 * Groups helpers: two Marker constants and an empty continuation array, a log-priority check, a
 * bundle key check, trimmed text from an edit field, and a setup step for an edit field. The setup
 * step sets the window's soft input mode, requests focus, and then passes a FocusCallback to
 * ViewUtils.afterLayout.
 */
package app.crashlytics;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.h_2;

import coroutines.Continuation2;
import app.extensions.FocusCallback;
import app.extensions.ViewUtils;
import app.sync.Marker;
import app.text.StringUtils;

import com.brinevo.android.mymedia.filemanager.commons.views.MyEditText;

import java.util.concurrent.ConcurrentHashMap;

public final class CrashUtils {

    public static final Marker NONE_STATE = new Marker("NONE");
    public static final Marker PENDING_STATE = new Marker("PENDING");
    /**
     * Zero-length array that callers can share instead of allocating their own empty one.
     */
    public static final Continuation2[] EMPTY_ARRAY = new Continuation2[0];

    public CrashUtils() {
    }

    // Both branches only allocate a throwaway map.
    public CrashUtils(int mode) {
        if (mode != 1) {
            new ConcurrentHashMap<>(8);
            return;
        }
        new ConcurrentHashMap<>(8);
    }

    /*
     * Priorities from INFO upwards are always loggable.
     */
    public boolean isLoggable(int priority) {
        // For example, priority 6 returns true without asking Log, while priority 3 returns true
        // only if Log reports the tag loggable at that level.
        return 4 <= priority || Log.isLoggable("FirebaseCrashlytics", priority);
    }

    public static void requireKey(Bundle bundle, String key) {
        // A missing key fails with IllegalArgumentException naming that key; a null bundle throws
        // NullPointerException at this call first.
        if (!bundle.containsKey(key)) {
            throw new IllegalArgumentException(android.support.v4.media.d_2.k("Bundle must contain ", key));
        }
    }


    /**
     * Shared instance built with the no-argument constructor.
     */
    public static final CrashUtils INSTANCE = new CrashUtils();


    /**
     * Returns the trimmed text of the given field.
     *
     * @param editText field to read.
     * @return trimmed text.
     */
    public static String getTrimmedText(EditText editText) {
        return StringUtils.trim(editText.getText().toString()).toString();
    }

    /**
     * Focus is requested at once, but FocusCallback is not run here; it is handed to
     * ViewUtils.afterLayout with the same field.
     */
    public static void setupEditText(final MyEditText editText, final h_2 activity) {
        activity.getWindow().setSoftInputMode(5);
        editText.requestFocus();
        ViewUtils.afterLayout(editText, new FocusCallback(editText));
    }
}
