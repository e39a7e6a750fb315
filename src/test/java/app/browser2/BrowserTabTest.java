package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.axmobileapps.boltbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {
    @Test
    public void typedAddressLoads() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment host = NavHostFragment.create(R.xml.browser_nav_graph);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        BrowserFragment browser = (BrowserFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        WebView page = browser.currentTab().getPageView();
        assertEquals("https://duckduckgo.com/", shadowOf(page).getLastLoadedUrl());
        browser.searchTheWeb("example.com");
        assertEquals("http://example.com/", shadowOf(page).getLastLoadedUrl());
    }
}
