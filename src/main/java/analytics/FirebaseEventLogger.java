/*
 * Sends analytics events to Firebase Analytics. On Android P and later, events from the app's
 * incognito process are dropped. logEvent normalizes the event name, copies the string parameters
 * into a Bundle and hands both to FirebaseAnalytics. logEventName forwards with no parameters.
 */
package analytics;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinevo.android.mymedia.app.MyMediaApplication;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FirebaseEventLogger implements EventLogger {
    @Override
    public void logEvent(String event, HashMap parameters) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Spaces and dots become underscores, so "video.play start" is sent as "video_play_start".
        String validatedEvent = StringsKt.replace(StringsKt.replace(event, " ", "_", false), ".", "_", false);

        FirebaseAnalytics analytics = null;
        // Nothing is logged from the incognito process
        boolean incognitoProcess = false;
        // Application.getProcessName exists only from API 28, so below that the process is never
        // seen as incognito and events are always sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Context context = MyMediaApplication.instance;
            if (context == null) {
                // An unset application instance throws here instead of reaching getPackageName.
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
            String packageName = context.getPackageName();
            // The process counts as incognito when its name is the package name followed by
            // ":incognito".
            incognitoProcess = Intrinsics.areEqual(Application.getProcessName(), packageName + ":incognito");
        }
        if (!incognitoProcess) {
            analytics = FirebaseAnalytics.getInstance(MyMediaApplication.instance);
        }
        if (analytics != null) {
            Bundle paramBundle = new Bundle();
            if (parameters != null) {
                for (Object entry : parameters.entrySet()) {
                    // Keys and values must be Strings: another type throws ClassCastException, and
                    // a null key or value fails the checks below.
                    String key = (String) ((Map.Entry) entry).getKey();
                    String value = (String) ((Map.Entry) entry).getValue();
                    Intrinsics.checkNotNullParameter(key, "key");
                    Intrinsics.checkNotNullParameter(value, "value");
                    paramBundle.putString(key, value);
                }
            }
            analytics.logEvent(validatedEvent, paramBundle);
        }
    }

    @Override
    public void logEventName(String eventName) {
        // A null map makes logEvent send an empty Bundle.
        this.logEvent(eventName, null);
    }
}
