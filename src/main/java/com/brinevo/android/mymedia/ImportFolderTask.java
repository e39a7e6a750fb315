/*
 * Run later as a no-argument function, it starts a folder import through MusicHelper and chains
 * GeneralTracksCallback, which hands the loaded tracks and the stored path on to the UI thread.
 */
package com.brinevo.android.mymedia;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import music.MusicHelper;

import kotlin.Unit;

/**
 * Deferred action for an audio pick. It queues the fragment's current folder and hands the picked
 * path to the import callback.
 */
public final class ImportFolderTask extends Lambda implements Function0 {
    public final GeneralFilesFragment fragment;
    public final String path;
    public final FragmentActivity activity;

    public ImportFolderTask(FragmentActivity activity, GeneralFilesFragment fragment, String path) {
        super(0);
        this.activity = activity;
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public Object invoke() {
        // currentPath is read when invoke runs, not at construction, so it is whatever folder the
        // fragment shows at that moment.
        MusicHelper.importFolder(
                activity,
                fragment.currentPath,
                new GeneralTracksCallback(activity, fragment, path)
        );
        return Unit.INSTANCE;
    }
}
