package analytics;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinevo.android.mymedia.app.MyMediaApplication;

import gj.g_2;
import java.util.HashMap;
import java.util.Map;

import nj.q_2;

public final class FirebaseEventLogger implements EventLogger {
    @Override
    public void logEvent(String event, HashMap parameters) {
        g_2.f(event, "event");
        String validatedEvent = q_2.j(q_2.j(event, " ", "_", false), ".", "_", false);

        FirebaseAnalytics analytics = null;
        // Nothing is logged from the incognito process
        boolean incognitoProcess = false;
        // Application.getProcessName exists only from API 28, so older devices always log.
        if (Build.VERSION.SDK_INT >= 28) {
            Context context = MyMediaApplication.instance;
            if (context == null) {
                g_2.l("instance");
                // Throwing null raises a NullPointerException when the application instance is not
                // yet set.
                throw null;
            }
            String packageName = context.getPackageName();
            incognitoProcess = g_2.a(Application.getProcessName(), packageName + ":incognito");
        }
        if (!incognitoProcess) {
            cc.a_2 buildInfo = cc.a_2.a;

            FirebaseAnalytics analyticsInstance = ya.a_2.a;
            g_2.f(buildInfo, "<this>");
            // The lock and the second check keep concurrent callers from both creating the shared
            // analytics instance.
            if (ya.a_2.a == null) {
                synchronized (ya.a_2.b) {
                    if (ya.a_2.a == null) {
                        ua.d_2 appInstance = ua.d_2.b();
                        appInstance.a();

                        ya.a_2.a = FirebaseAnalytics.getInstance(appInstance.a);
                    }
                }
            }
            analytics = ya.a_2.a;
            g_2.c(analytics);
        }
        // Null only in the incognito process, where nothing is sent.
        if (analytics != null) {
            ya.b_2 paramBuilder = new ya.b_2();
            if (parameters != null) {
                // Every key and value must be a String, or the casts throw ClassCastException.
                for (Object entry : parameters.entrySet()) {
                    String key = (String) ((Map.Entry) entry).getKey();
                    String value = (String) ((Map.Entry) entry).getValue();
                    g_2.f(key, "key");
                    g_2.f(value, "value");
                    paramBuilder.a.putString(key, value);
                }
            }
            Bundle paramBundle = paramBuilder.a;
            analytics.a.zzx(validatedEvent, paramBundle);
        }
    }

    @Override
    public void logEventName(String eventName) {
        // A null map sends the event with no parameters.
        this.logEvent(eventName, null);
    }
}
