/*
 * Keeps the open tabs and which one is current, and builds them at start. initialize clears
 * initialized, then runs a chain over the optional start URL. RefreshLambda runs on that value,
 * and UrlResolverLambda turns it into a stream whose items FragmentLoadLambda maps one by one.
 * OnLoadedLambda runs once, on the last result. Saved tabs live in a file with one URL per line,
 * written by saveState and read once by readSavedTabs. BrowserFragment also adds to tabs and reads
 * currentIndex directly.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.browser2.BrowserFragment;
import initializer.InitializationResult;
import initializer.TabInitializer;
import initializer.UrlInitializer;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import utils.Option;
import views.BrowserTab;

/**
 * The tabs manager: the open tabs, the current one, and their initialization. At start (and on
 * refresh) it closes what is open, then restores the saved tabs and opens the start URL, or the
 * home page when there is neither (an incognito browser restores nothing). The steps are the
 * lambdas beside this class: RefreshLambda, UrlResolverLambda, UrlLoadTask, LazyTask kind 0,
 * FragmentLoadLambda and OnLoadedLambda.
 */
public final class TabsModel implements TabManager {
    /**
     * Being a lambda, it reads the home page from the settings when it runs, not when the model is
     * built.
     */
    public final TabInitializer defaultInitializer;
    /**
     * Cleared at the start of each initialize; BrowserFragment.onPause saves the tabs only while
     * this is true.
     */
    public boolean initialized;
    public final List<Function0<Unit>> initializedListeners = new ArrayList<>();
    public final List<BrowserTab> tabs = new ArrayList<>();
    /**
     * -1 means there is no current tab; getTab maps it to null.
     */
    public int currentIndex = -1;
    public final BrowserFragment browser;
    public final File savedTabsFile;

    public TabsModel(BrowserFragment browser, Context context) {
        this.browser = browser;
        this.defaultInitializer = webView -> webView.loadUrl(browser.getSettings().getHomepage());
        this.savedTabsFile = new File(context.getFilesDir(), "SAVED_TABS");
    }

    /** Initializes the tabs from the saved ones and url; the listeners run once it is done. */
    public Disposable initialize(Activity activity, String url, boolean incognito) {
        initialized = false;
        // Option carries the nullable URL because RxJava streams reject null values.
        return Single.just(Option.fromNullable(url))
                .doOnSuccess(new ActionConsumer(0, new RefreshLambda(this)))
                .flatMapObservable(new MappingFunction(5, new UrlResolverLambda(incognito, this, activity)))
                .map(new MappingFunction(0, new FragmentLoadLambda(this, activity, browser, true)))
                .lastOrError()
                .subscribe(new ActionConsumer(1, new OnLoadedLambda(this)), new ActionConsumer(2, error -> {
                    ((Throwable) error).printStackTrace();
                    return Unit.INSTANCE;
                }));
    }

    /** The saved tabs (deleted once read), then url's page; the home page if neither. */
    public static Observable<TabInitializer> createInitializer(Activity activity, TabsModel owner, String url) {
        // concatWith keeps the saved tabs ahead of url's page, and a null from UrlLoadTask leaves
        // the Maybe empty.
        return owner.restoreSavedTabs()
                .concatWith(Maybe.fromCallable(new UrlLoadTask(activity, owner, url)).toObservable())
                .defaultIfEmpty(owner.defaultInitializer);
    }

    private Observable<TabInitializer> restoreSavedTabs() {
        // The file is read when the stream is subscribed, and an IOException from it goes to the
        // error path.
        return Observable.fromCallable(this::readSavedTabs)
                .flatMapIterable(new MappingFunction(2, urls -> {
                    List<TabInitializer> initializers = new ArrayList<>();
                    for (Object saved : (List<?>) urls) {
                        initializers.add(new UrlInitializer((String) saved));
                    }
                    return initializers;
                }));
    }

    private List<String> readSavedTabs() throws IOException {
        List<String> urls = new ArrayList<>();
        // With restoring off, the file is neither read nor deleted.
        if (!browser.getSettings().getRestoreTabs() || !savedTabsFile.exists()) {
            return urls;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(savedTabsFile))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.isEmpty()) {
                    urls.add(line);
                }
            }
        }
        // The file is deleted after reading, so the same tabs come back only once unless saveState
        // writes them again.
        savedTabsFile.delete();
        return urls;
    }

    /** Saves the open tabs' URLs for the next start. */
    public void saveState() {
        if (!browser.getSettings().getRestoreTabs()) {
            return;
        }
        // FileWriter truncates, so the file lists just the current tabs. Tabs with empty URLs are
        // left out, as readSavedTabs would skip them anyway.
        try (Writer writer = new FileWriter(savedTabsFile)) {
            for (BrowserTab tab : tabs) {
                String url = tab.getUrl();
                if (!url.isEmpty()) {
                    writer.write(url + "\n");
                }
            }
        } catch (IOException ignored) {
            // Nothing is restored next time.
        }
    }

    /** Opens one tab from its initializer and shows it. */
    public InitializationResult initializeTabs(Activity activity, Fragment fragment, TabInitializer initializer, boolean show) {
        BrowserTab tab = new BrowserTab(activity, (BrowserFragment) fragment, browser.isIncognito());
        tabs.add(tab);
        initializer.initialize(tab.pageView);
        if (show) {
            // The tab just added is the last one in the list.
            selectTab(tabs.size() - 1);
        }
        return new InitializationResult(tab);
    }

    /** Closes every tab (before the tabs are initialized again). */
    public void refresh() {
        for (BrowserTab tab : tabs) {
            tab.destroy();
        }
        // The list is cleared after the tabs are destroyed, so no destroyed tab stays reachable.
        tabs.clear();
        currentIndex = -1;
        browser.onTabsChanged();
    }

    public BrowserTab getCurrentTab() {
        return getTab(currentIndex);
    }

    @Override
    public BrowserTab getTab(int index) {
        // Any index out of range, -1 included, gives null.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    @Override
    public int size() {
        return tabs.size();
    }

    @Override
    public int indexOfCurrentTab() {
        return currentIndex;
    }

    public List<BrowserTab> getTabs() {
        // A read-only view of the list; the tabs field itself stays mutable.
        return Collections.unmodifiableList(tabs);
    }

    public void selectTab(int index) {
        BrowserTab tab = getTab(index);
        if (tab != null) {
            currentIndex = index;
            browser.showTab(tab);
        }
    }

    /** Closes a tab; the one before it (or the new first one) becomes current. */
    public void removeTab(BrowserTab tab) {
        // The tab is found with equals, and a tab that isn't in the list changes nothing.
        int index = tabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        tabs.remove(index);
        tab.destroy();
        if (tabs.isEmpty()) {
            currentIndex = -1;
            browser.onTabsChanged();
        } else if (index <= currentIndex) {
            selectTab(Math.max(0, currentIndex - 1));
        } else {
            browser.onTabsChanged();
        }
    }
}
