// Stand-in for Firebase Analytics (cannot be had here): keeps the events logged in this process
// in memory, in order, instead of sending them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Names of the events logged so far, oldest first. */
    public final List<String> loggedEvents = new ArrayList<>();
    /** The parameters of each event in loggedEvents. */
    public final List<Bundle> loggedParams = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // Every name is recorded as given, whereas Firebase Analytics drops events whose names
        // break its rules, such as names over 40 characters.
        loggedEvents.add(name);
        loggedParams.add(params == null ? new Bundle() : new Bundle(params));
    }
}
