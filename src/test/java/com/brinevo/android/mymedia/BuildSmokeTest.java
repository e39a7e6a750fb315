package com.brinevo.android.mymedia;

import static org.junit.Assert.assertSame;

import com.brinevo.android.mymedia.app.MyMediaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void applicationStarts() {
        assertSame(RuntimeEnvironment.getApplication(), MyMediaApplication.instance);
    }
}
