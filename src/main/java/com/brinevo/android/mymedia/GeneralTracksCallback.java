/*
 * Receives the track list that MusicHelper.importFolder loads (see ImportFolderTask) and moves the
 * work to the UI thread by posting a ScheduledTask with that list, the fragment and the picked
 * path.
 */
package com.brinevo.android.mymedia;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.transport.ScheduledTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Called with the tracks of the queued folder: on the UI thread, opens the picked path's track
 * (ScheduledTask kind 1).
 */
public final class GeneralTracksCallback implements Function1 {
    public final FragmentActivity activity;
    public final Fragment fragment;
    public final String path;

    public GeneralTracksCallback(FragmentActivity activity, Fragment fragment, String path) {
        this.activity = activity;
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public Object invoke(Object tracks) {
        // The raw cast requires an ArrayList; any other list type throws ClassCastException here.
        activity.runOnUiThread(new ScheduledTask(fragment, (ArrayList) tracks, activity, path, 1));
        return Unit.INSTANCE;
    }
}
