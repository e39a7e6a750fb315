/*
 * Checks that startup fetches the remote config from the server named in the "remote_config_url"
 * setting and stores it under the worker's key only when the response is complete, running as one
 * unique work entry.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.brinevo.android.foundation.config.updater.UpdateRemoteConfigWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.start.RemoteConfigServer;

@RunWith(RobolectricTestRunner.class)
public class StartRemoteConfigTest {

    @Test
    public void applicationUpdatesTheConfigOnceFromTheServer() throws Exception {
        // A local server answers config requests with "mainAdEnabled" set to true and counts the
        // requests it gets.
        RemoteConfigServer server = new RemoteConfigServer().set("mainAdEnabled", true).start();
        SharedPreferences settings = StartLauncher.settings();
        // The url is written before launch so the update requests from the local server.
        settings.edit().putString("remote_config_url", server.configUrl()).commit();
        try {
            StartLauncher.launch();
            // The update runs as background work, so the test polls the main looper until the key
            // appears.
            assertTrue(StartLauncher.await(() -> settings.contains(UpdateRemoteConfigWorker.CONFIG_KEY)));
            assertTrue(settings.getString(UpdateRemoteConfigWorker.CONFIG_KEY, "").contains("\"mainAdEnabled\":true"));
            List<WorkInfo> work = WorkManager.getInstance(StartLauncher.app())
                    .getWorkInfosForUniqueWork(UpdateRemoteConfigWorker.WORK_NAME).get();
            assertEquals(1, work.size());
            // One unique work entry and one request show the config was fetched once, not once per
            // path that starts the update.
            assertEquals(1, server.requestCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aConfigMissingAKeyIsNotKept() throws Exception {
        // Setting "mainShareLink" to null gives a config that lacks a key.
        RemoteConfigServer server = new RemoteConfigServer().set("mainShareLink", null).start();
        SharedPreferences settings = StartLauncher.settings();
        settings.edit().putString("remote_config_url", server.configUrl()).commit();
        try {
            StartLauncher.launch();
            WorkManager workManager = WorkManager.getInstance(StartLauncher.app());
            // The only entry of the unique work is awaited until it fails.
            assertTrue(StartLauncher.await(() -> workManager.getWorkInfosForUniqueWork(UpdateRemoteConfigWorker.WORK_NAME)
                    .get().get(0).getState() == WorkInfo.State.FAILED));
            // A failed update stores nothing under the config key.
            assertFalse(settings.contains(UpdateRemoteConfigWorker.CONFIG_KEY));
        } finally {
            server.stop();
        }
    }
}
