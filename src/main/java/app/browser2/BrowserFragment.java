/*
 * The browser screen. onCreate takes its services from the application's component and builds the
 * presenter and the tab model, whose initialized listener calls presenter.onReady. onViewCreated
 * wires the address bar, suggestions, drawer list and buttons, then either shows the tabs that
 * outlived an earlier view or starts TabsModel.initialize with the activity's VIEW URL. BrowserTab
 * events arrive through the onTab methods, which update the bar, the progress bar, the drawer and
 * the history. isIncognito, false here, controls history, saved tabs, saved WebView state and the
 * incognito notification.
 */
package app.browser2;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.app.MyMediaApplication;
import com.brinevo.android.mymedia.browser.database.WebPage;
import com.brinevo.android.mymedia.browser.icon.TabCountView;
import com.brinevo.android.mymedia.browser.rx.BroadcastReceiverObservable;
import com.brinevo.android.mymedia.browser.utils.AppSharer;
import com.brinevo.android.mymedia.browser.view.SearchView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.browser.BrowserPresenter;
import app.browser.BrowserView;
import app.browser.IntentAction;
import app.browser.TabsModel;
import app.browser.TabManager;
import app.browser.UntitledTitleHolder;
import app.browser.tabs.TabItem;
import app.browser.tabs.TabListAdapter;
import app.notify.IncognitoChannel;
import di.AppComponent;
import history.HistoryDatabase;
import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import prefs.SettingsModel;
import rd.DownloadStartListener;
import search.SuggestionsAdapter;
import views.BrowserTab;
import webpermission.WebPermissionPresenter;

/**
 * The browser tab: web pages in tabs (the tabs manager, TabsModel), the address bar with
 * suggestions, the toolbar that hides on scroll and takes the page's colour, the tab drawer, and
 * MainActivity's events (BrowserCallbacks). IncognitoFragment is the same browser without history,
 * saved tabs or downloads.
 */
public class BrowserFragment extends Fragment
        implements app.browser2.BrowserCallbacks, browser2.BrowserCallbacks, BrowserView {

    /**
     * Shared by every page view put into the content frame, so the page fills the frame.
     */
    public static final ViewGroup.LayoutParams LAYOUT_PARAMS =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /** Matches what is already a URL with a scheme (or user info), as typed. */
    private static final Pattern ACCEPTED_URI_SCHEMA =
            Pattern.compile("(?i)((?:http|https|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");

    /**
     * The same id posts the incognito notification and cancels it in closeBrowser and onDestroy.
     */
    private static final int INCOGNITO_NOTIFICATION_ID = 1337;

    public BrowserPresenter presenter;
    public InterstitialAd interstitialAd;
    /**
     * Starts at changeToolbarColor's default, and that method compares against this value to avoid
     * repeating a colour.
     */
    public int toolbarColor = 0xFF1565C0;
    public View searchBarView;
    /**
     * Set by setToolbarHeight: 0 while the toolbar is hidden, the full height while it is shown.
     */
    public float toolbarOffset;
    public SuggestionsAdapter suggestions;
    public String searchUrl;
    public HistoryDatabase historyStore;
    public InputMethodManager inputMethodManager;
    public TabsModel controller;
    /**
     * Stays 0 until the toolbar is measured, and hideToolbar and onPageScrolled do nothing until
     * then.
     */
    public int toolbarHeight;
    public boolean toolbarHidden;

    public UntitledTitleHolder untitled;
    public adblock.AdBlocker adBlocker;
    private bookmarks.BookmarkRepository bookmarkRepository;
    private SettingsModel settings;
    private String userAgentShown;
    private TabListAdapter tabListAdapter;
    private WebPermissionPresenter permissionPresenter;
    private SearchView searchView;
    /**
     * Lives until onDestroy, so tab loading and cookie setup survive a destroyed view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the view-bound subscriptions, bookmarks for the suggestions and connectivity, and is
     * cleared in onDestroyView.
     */
    private final CompositeDisposable viewDisposables = new CompositeDisposable();
    /**
     * Filled by findCachedViewById and emptied with the view, so no view from an old hierarchy is
     * returned.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();
    /**
     * WebView state waiting for a tab; showTab applies it once and then clears it.
     */
    private Bundle pendingWebViewState;
    /**
     * The activity's VIEW intent is read only by the first view of this instance; later views pass
     * no URL.
     */
    private boolean startIntentUsed;

    public BrowserFragment() {
        // Lets the fragment receive onOptionsItemSelected for the close-incognito item.
        setHasOptionsMenu(true);
    }

    // ---- setup ----

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ((MyMediaApplication) requireActivity().getApplication()).getAppComponent();
        settings = component.settingsModelProvider.get();
        historyStore = component.historyDatabaseProvider.get();
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchUrl = settings.getSearchUrl();
        untitled = new UntitledTitleHolder(settings, requireActivity().getApplication());
        userAgentShown = settings.getUserAgent();
        presenter = new BrowserPresenter(this);
        adBlocker = component.adBlocker;
        bookmarkRepository = component.bookmarkRepository;
        permissionPresenter = new WebPermissionPresenter(this, component.resourceCacheProvider.get());
        // With no scheduler, the action runs during subscribe, on this thread.
        disposables.add(createCookieTask().subscribe());
        loadInterstitial();
        // Made in onCreate rather than with the view, so the tabs outlive onDestroyView.
        controller = new TabsModel(this, requireContext());
        controller.initializedListeners.add(() -> {
            presenter.onReady();
            return Unit.INSTANCE;
        });
    }

    /** Loads the interstitial shown when incognito opens; it clears itself when done. */
    public void loadInterstitial() {
        InterstitialAd.load(requireContext(), getString(R.string.browser_interstitial_ad_unit_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new AdCallback(new ClearAdCallback(BrowserFragment.this),
                                new ClearInterstitialCallback(BrowserFragment.this)));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        // openIncognito shows nothing while this is null.
                        interstitialAd = null;
                    }
                });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.browser_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout root = view.findViewById(R.id.browser_root);
        // Measures the toolbar once it is laid out; onConfigurationChanged adds a new listener for
        // the new layout.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ToolbarHeightListener(root, getResources().getConfiguration(), this));

        searchView = view.findViewById(R.id.search);
        searchBarView = searchView;
        suggestions = new SuggestionsAdapter(requireContext(), this, new SearchTextCallback(searchView));
        searchView.setAdapter(suggestions);
        if (bookmarkRepository != null) {
            // startWith loads the bookmarks once right away, and each later change reloads the
            // whole list for the suggestions.
            viewDisposables.add(bookmarkRepository.changes().startWith(Boolean.TRUE)
                    .flatMapSingle(changed -> bookmarkRepository.getAllBookmarks())
                    .subscribe(list -> suggestions.bookmarks = list, Throwable::printStackTrace));
        }
        searchView.setOnItemClickListener(new SuggestionClickListener(this, searchView));
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            // Enter counts only on key-down, so one press submits once.
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                searchTheWeb(searchView.getText().toString());
                return true;
            }
            return false;
        });
        // On focus the bar switches to the full URL, even when the settings show a domain or
        // title, so the URL can be edited.
        searchView.setOnPreFocusListener(() -> {
            BrowserTab tab = currentTab();
            if (tab != null && !tab.getUrl().isEmpty()) {
                searchView.setText(tab.getUrl());
            }
        });

        tabListAdapter = new TabListAdapter(this);
        RecyclerView tabsList = view.findViewById(R.id.tabs_list);
        tabsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        tabsList.setAdapter(tabListAdapter);

        // The tab count opens the tab drawer on the END side.
        view.findViewById(R.id.tab_count).setOnClickListener(v ->
                ((DrawerLayout) findCachedViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END));
        view.findViewById(R.id.action_back).setOnClickListener(v -> goBack());
        view.findViewById(R.id.action_forward).setOnClickListener(v -> goForward());
        view.findViewById(R.id.action_reload).setOnClickListener(v -> reloadPage());
        view.findViewById(R.id.action_home).setOnClickListener(v -> showHomePage());
        view.findViewById(R.id.action_new_tab).setOnClickListener(v -> openNewTab());
        View incognito = view.findViewById(R.id.action_incognito);
        // The incognito button is hidden inside the incognito browser.
        incognito.setVisibility(isIncognito() ? View.GONE : View.VISIBLE);
        incognito.setOnClickListener(v -> closeDrawers(() -> {
            openIncognito();
            return Unit.INSTANCE;
        }));
        view.findViewById(R.id.action_close_browser).setOnClickListener(v -> exitBrowser());
        view.findViewById(R.id.action_share).setOnClickListener(v -> new AppSharer(requireActivity()).share());

        if (isIncognito()) {
            new IncognitoChannel(requireContext(),
                    (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE));
            ((androidx.constraintlayout.widget.ConstraintLayout) findCachedViewById(R.id.toolbar_layout))
                    .setBackgroundColor(0xFF424242);
            toolbarColor = 0xFF424242;
        }

        // Saved state is ignored in incognito; otherwise it waits in pendingWebViewState until a
        // tab is shown.
        if (savedInstanceState != null && !isIncognito()) {
            pendingWebViewState = savedInstanceState.getBundle("tab_state");
        }
        viewDisposables.add(new BroadcastReceiverObservable(requireActivity().getApplication())
                .subscribe(changed -> onConnectivityChanged()));
        // The tabs outlive the view (the bottom tabs detach it): they come back on screen as they
        // were. Only the first view initializes them.
        if (!controller.tabs.isEmpty()) {
            showTab(currentTab());
            return;
        }
        // The activity's VIEW intent opens its page once, in the first (not incognito) browser.
        Intent intent = requireActivity().getIntent();
        // Example: the first view, given a VIEW intent with data, gets its data string. Any other
        // action, a later view or incognito gives null, and then the saved tabs or the home page
        // open.
        String url = !isIncognito() && !startIntentUsed && intent != null && Intent.ACTION_VIEW.equals(intent.getAction())
                ? intent.getDataString() : null;
        startIntentUsed = true;
        // Kept in disposables rather than viewDisposables, so loading isn't cancelled along with
        // the view.
        disposables.add(controller.initialize(requireActivity(), url, isIncognito()));
    }

    /** Accepts cookies as the settings say (IncognitoFragment uses its own setting). */
    public Completable createCookieTask() {
        // Reads the setting each time the Completable runs.
        return Completable.fromAction(() -> CookieManager.getInstance().setAcceptCookie(settings.getCookiesEnabled()));
    }

    public boolean isIncognito() {
        // Controls history, saved tabs, WebView state and the incognito notification throughout
        // this class.
        return false;
    }

    public SettingsModel getSettings() {
        return settings;
    }

    public BrowserPresenter getPresenter() {
        return presenter;
    }

    public TabsModel getTabsModel() {
        return controller;
    }

    /** Opens the tabs again from the saved state and the home page. */
    public void refresh() {
        if (controller != null) {
            // Saved first, so the tabs about to be closed can be restored from the file.
            controller.saveState();
            disposables.add(controller.initialize(requireActivity(), null, isIncognito()));
        }
    }

    private void openIncognito() {
        // The ad is shown only if one loaded; navigation happens either way.
        if (interstitialAd != null) {
            interstitialAd.show(requireActivity());
        }
        NavHostFragment.findNavController(this).navigate(R.id.browser_to_incognito);
    }

    // ---- the address bar ----

    /** What the address bar's text opens: a URL as typed or guessed, else a search. */
    public static String smartUrlFilter(String text, String searchUrl) {
        String url = text.trim();
        // Checked on the trimmed text, before any rewriting.
        boolean hasSpace = url.contains(" ");
        Matcher matcher = ACCEPTED_URI_SCHEMA.matcher(url);
        if (matcher.matches()) {
            String scheme = matcher.group(1);
            String lowerScheme = scheme.toLowerCase(Locale.ROOT);
            if (!lowerScheme.equals(scheme)) {
                url = lowerScheme + matcher.group(2);
            }
            // Spaces in a URL with a scheme become %20 only when the result still fits WEB_URL;
            // otherwise the URL is returned with its spaces.
            if (hasSpace && Patterns.WEB_URL.matcher(url).matches()) {
                url = url.replace(" ", "%20");
            }
            return url;
        }
        if (!hasSpace && Patterns.WEB_URL.matcher(url).matches()) {
            // Text with no space that looks like a web address gets its missing scheme added by
            // guessUrl.
            return URLUtil.guessUrl(url);
        }
        try {
            // Everything else is a search. Example: "cats and dogs" is appended to searchUrl as
            // "cats+and+dogs".
            return searchUrl + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached.
            throw new IllegalStateException(e);
        }
    }

    public String smartUrl(String text) {
        // Reads the search URL from the settings on each call, not from the searchUrl field set in
        // onCreate.
        return smartUrlFilter(text, settings.getSearchUrl());
    }

    /** Opens what was typed (or picked) in the current tab; an empty text does nothing. */
    public void searchTheWeb(String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        String url = smartUrl(text);
        // Focus is cleared first because updateUrl skips a focused bar; the keyboard is hidden
        // too.
        searchView.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        BrowserTab tab = currentTab();
        // With no tab, the text opens in a new, shown tab.
        if (tab == null) {
            newTab(url, true);
        } else {
            tab.loadUrl(url);
            updateUrl(url);
        }
    }

    /** The address bar shows the page's domain, URL or title, as the settings say (UrlDisplay). */
    private void updateUrl(String url) {
        // Never overwrites what the user is typing.
        if (searchView == null || searchView.hasFocus()) {
            return;
        }
        String shown = url;
        BrowserTab tab = currentTab();
        switch (settings.getUrlDisplay()) {
            case DOMAIN:
                // A URL with no host, such as about:blank, is shown whole.
                String host = url == null ? null : Uri.parse(url).getHost();
                shown = host == null || host.isEmpty() ? url : host;
                break;
            case TITLE:
                // Falls back to the URL when there is no tab or its title is empty.
                shown = tab != null && tab.title != null && !tab.title.isEmpty() ? tab.title : url;
                break;
            default:
                break;
        }
        searchView.setText(shown);
    }

    // ---- tabs ----

    public BrowserTab currentTab() {
        return controller == null ? null : controller.getCurrentTab();
    }

    /** Opens a tab on url (or a blank one for a new window) and shows it if asked. */
    public BrowserTab newTab(String url, boolean show) {
        // The tab takes this fragment's incognito flag.
        BrowserTab tab = new BrowserTab(requireActivity(), this, isIncognito());
        // Added straight to the model's list, without going through TabsModel.initializeTabs.
        controller.tabs.add(tab);
        // A null url leaves the tab blank.
        if (url != null) {
            tab.loadUrl(url);
        }
        if (show) {
            // selectTab reaches showTab, which ends in onTabsChanged; a tab that isn't shown still
            // needs the drawer refreshed.
            controller.selectTab(controller.tabs.size() - 1);
        } else {
            onTabsChanged();
        }
        return tab;
    }

    /** Puts the tab's WebView on screen and updates the bar and the drawer. */
    public void showTab(BrowserTab tab) {
        // With no view the call is dropped; onViewCreated shows the current tab again when the
        // view returns.
        if (tab == null || getView() == null) {
            return;
        }
        FrameLayout frame = (FrameLayout) findCachedViewById(R.id.content_frame);
        WebView pageView = tab.getPageView();
        // A WebView can have only one parent, so it leaves any old one, such as the frame of an
        // earlier view, before being added.
        if (pageView.getParent() != frame) {
            // Drops the previous tab's page.
            frame.removeAllViews();
            if (pageView.getParent() != null) {
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            frame.addView(pageView, LAYOUT_PARAMS);
        }
        // Used once, by the first tab shown after the state was set.
        if (pendingWebViewState != null) {
            pageView.restoreState(pendingWebViewState);
            pendingWebViewState = null;
        }
        updateUrl(tab.getUrl());
        showProgress(tab.progress);
        onTabsChanged();
    }

    /** The drawer's list and the tab count follow the tabs. */
    public void onTabsChanged() {
        // Before the view and the adapter exist there is nothing to update.
        if (controller == null || tabListAdapter == null || getView() == null) {
            return;
        }
        List<TabItem> items = new ArrayList<>();
        for (int i = 0; i < controller.tabs.size(); i++) {
            BrowserTab tab = controller.tabs.get(i);
            // The active row is the tab at controller.currentIndex.
            items.add(new TabItem(tab.getTitle(), i == controller.currentIndex, tab.favicon));
        }
        tabListAdapter.setTabs(items);
        tabListAdapter.notifyDataSetChanged();
        ((TabCountView) findCachedViewById(R.id.tab_count)).updateCount(items.size());
    }

    public void onTabPageStarted(BrowserTab tab, String url) {
        // Only the current tab drives the bar, while the drawer updates for any tab.
        if (tab == currentTab()) {
            updateUrl(url);
        }
        onTabsChanged();
    }

    /** A loaded page is a visit (not in incognito). */
    public void onTabPageFinished(BrowserTab tab, String url) {
        // about: pages are not recorded.
        if (!isIncognito() && url != null && !url.startsWith("about:")) {
            historyStore.recordVisit(url, tab.title);
        }
        if (tab == currentTab()) {
            updateUrl(url);
        }
        onTabsChanged();
    }

    public void onTabProgress(BrowserTab tab, int progress) {
        if (tab == currentTab()) {
            showProgress(progress);
        }
    }

    public void onTabTitle(BrowserTab tab, String title) {
        // A title that arrives later is also recorded against the tab's URL.
        if (!isIncognito() && !tab.getUrl().isEmpty()) {
            historyStore.recordVisit(tab.getUrl(), title);
        }
        if (tab == currentTab()) {
            updateUrl(tab.getUrl());
        }
        onTabsChanged();
    }

    public void onTabIcon(BrowserTab tab, Bitmap icon) {
        onTabsChanged();
    }

    public void onPermissionRequest(PermissionRequest request) {
        permissionPresenter.onPermissionRequest(request);
    }

    /** The pages learn whether the device is online (navigator.onLine). */
    public void onConnectivityChanged() {
        ConnectivityManager manager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        if (controller != null) {
            for (BrowserTab tab : controller.tabs) {
                tab.getPageView().setNetworkAvailable(connected);
            }
        }
    }

    // ---- the toolbar ----

    public void setToolbarHeight(int height) {
        toolbarHeight = height;
        toolbarOffset = toolbarHidden ? 0 : height;
    }

    /** Scrolling down hides the toolbar, scrolling up shows it. */
    public void onPageScrolled(BrowserTab tab, int scrollY, int oldScrollY) {
        // Background tabs and an unmeasured toolbar are ignored.
        if (tab != currentTab() || toolbarHeight == 0) {
            return;
        }
        // Example with toolbarHeight 150: scrolling from 100 to 140 keeps the toolbar, and
        // scrolling from 140 to 200 hides it. Any upward scroll shows it.
        if (scrollY > oldScrollY && scrollY > toolbarHeight) {
            hideToolbar();
        } else if (scrollY < oldScrollY) {
            showToolbar();
        }
    }

    public void showToolbar() {
        // Checked so that repeated scroll events don't restart the animation.
        if (toolbarHidden) {
            toolbarHidden = false;
            ToolbarShowAnimation animation = new ToolbarShowAnimation(toolbarHeight, this);
            animation.setDuration(200);
            findCachedViewById(R.id.toolbar_layout).startAnimation(animation);
        }
    }

    /** Tints the toolbar with the main colour of the page's icon. */
    public void changeToolbarColor(Bitmap favicon) {
        // The incognito toolbar keeps its own colour.
        if (isIncognito() || getView() == null) {
            return;
        }
        int defaultColor = 0xFF1565C0;
        // Palette's vibrant colour, or the default when there is no icon or the icon has no such
        // colour.
        int color = favicon == null ? defaultColor : Palette.from(favicon).generate().getVibrantColor(defaultColor);
        // An unchanged colour starts no animation.
        if (color == toolbarColor) {
            return;
        }
        ToolbarColorAnimation animation = new ToolbarColorAnimation(this, color, null, 0xFFFFFFFF,
                graphics.ColorBlender.blend(0.25f, color, 0xFFFFFFFF));
        animation.setDuration(300);
        findCachedViewById(R.id.toolbar_layout).startAnimation(animation);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull android.view.MenuItem item) {
        // The close-incognito menu item exits the same way as the close button.
        if (item.getItemId() == R.id.action_close_incognito) {
            exitBrowser();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---- drawers ----

    /** Closes the drawers, then runs onClosed (at once when none is open). */
    public void closeDrawers(Function0<Unit> onClosed) {
        DrawerLayout drawer = (DrawerLayout) findCachedViewById(R.id.drawer_layout);
        // Without a view there is no drawer, and onClosed does not run.
        if (drawer == null) {
            return;
        }
        // With both drawers closed, onClosed runs at once.
        if (!drawer.isDrawerOpen(GravityCompat.END) && !drawer.isDrawerOpen(GravityCompat.START)) {
            if (onClosed != null) {
                onClosed.invoke();
            }
            return;
        }
        if (onClosed != null) {
            drawer.addDrawerListener(new DrawerListener(onClosed, this));
        }
        drawer.post(new DrawerCloseRunnable(drawer, 0));
    }

    /** The close button: the drawers close, then the browser. */
    public void exitBrowser() {
        closeDrawers(new CloseBrowserAction(this));
    }

    /** Closes every tab: the browser opens the home page again; incognito is left. */
    @Override
    public void closeBrowser() {
        if (controller == null) {
            return;
        }
        // refresh destroys every tab and empties the list.
        controller.refresh();
        if (isIncognito()) {
            // Incognito leaves no cookies or notification behind and pops back to the previous
            // screen.
            CookieManager.getInstance().removeAllCookies(null);
            NotificationManager manager = (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(INCOGNITO_NOTIFICATION_ID);
            NavHostFragment.findNavController(this).popBackStack();
        } else {
            // Runs after refresh has emptied the list, so with restoring on the file is rewritten
            // empty and the closed tabs don't return at the next start.
            controller.saveState();
            newTab(settings.getHomepage(), true);
        }
    }

    public View findCachedViewById(int id) {
        // Misses are not cached, so a view found later still gets stored.
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        viewCache.clear();
    }

    // ---- lifecycle ----

    @Override
    public void onResume() {
        super.onResume();
        View root = getView();
        if (root != null) {
            root.post(new BrowserRunnable(0, this));
        }
        // A user agent changed in the settings: the tabs open again with it.
        boolean agentChanged = userAgentShown != null && !userAgentShown.equals(settings.getUserAgent());
        userAgentShown = settings.getUserAgent();
        // Single.just emits during subscribe, so BooleanCallback runs now with the flag.
        disposables.add(io.reactivex.Single.just(agentChanged).subscribe(changed -> new BooleanCallback(this).invoke(changed)));
        // Posted again on every resume under the same id, which replaces the earlier notification.
        if (isIncognito() && controller != null) {
            showIncognitoNotification();
        }
    }

    private void showIncognitoNotification() {
        Context context = requireContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        IncognitoChannel channel = new IncognitoChannel(context, manager);
        // Ongoing, so it cannot be swiped away while incognito runs.
        manager.notify(INCOGNITO_NOTIFICATION_ID, new NotificationCompat.Builder(context, channel.channelId)
                .setSmallIcon(R.drawable.ic_incognito)
                .setContentTitle(context.getString(R.string.incognito_title))
                .setContentText(context.getString(R.string.notification_incognito_running_description))
                .setOngoing(true)
                .build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped until the model is marked initialized, and always skipped in incognito.
        if (!isIncognito() && controller != null && controller.initialized) {
            controller.saveState();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        BrowserTab tab = currentTab();
        // Only the current tab's WebView state is saved, under the key that onViewCreated and
        // restoreState read.
        if (tab != null && !isIncognito()) {
            Bundle state = new Bundle();
            tab.saveState(state);
            outState.putBundle("tab_state", state);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View root = findCachedViewById(R.id.browser_root);
        if (root != null) {
            // Measures the toolbar again for the new configuration.
            root.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ToolbarHeightListener((LinearLayout) root, newConfig, this));
        }
    }

    @Override
    public void onDestroyView() {
        // Ends the view's subscriptions, while tab loading held in disposables continues.
        viewDisposables.clear();
        BrowserTab tab = currentTab();
        // Detaches the current page from the dying view so that showTab can attach it to the next
        // one.
        if (tab != null && tab.getPageView().getParent() != null) {
            ((ViewGroup) tab.getPageView().getParent()).removeView(tab.getPageView());
        }
        viewCache.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        // The tabs die with the fragment; controller is set in onCreate, which always comes first.
        for (BrowserTab tab : controller.tabs) {
            tab.destroy();
        }
        controller.tabs.clear();
        if (isIncognito()) {
            ((NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(INCOGNITO_NOTIFICATION_ID);
        }
        super.onDestroy();
    }

    // ---- MainActivity's events (app.browser2.BrowserCallbacks) ----

    @Override
    public void handleIntent(Intent intent) {
        // presenter is null before onCreate, and the intent is dropped then.
        if (presenter == null) {
            return;
        }
        IntentAction action = new IntentAction(intent, presenter);
        if (presenter.state.ready) {
            action.invoke();
        } else {
            // plus returns a new list and leaves the old one, which may be the read-only empty
            // list, untouched.
            presenter.state.pendingActions = kotlin.collections.CollectionsKt.plus(presenter.state.pendingActions, action);
        }
    }

    /** Ctrl+T opens a tab, Ctrl+W closes it, Ctrl+L goes to the address bar. */
    @Override
    public Boolean dispatchKeyEvent(KeyEvent event) {
        // null means not handled here, so the caller decides.
        if (event.getAction() != KeyEvent.ACTION_DOWN || !event.isCtrlPressed()) {
            return null;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_T:
                openNewTab();
                return Boolean.TRUE;
            case KeyEvent.KEYCODE_W:
                closeTab();
                return Boolean.TRUE;
            case KeyEvent.KEYCODE_L:
                searchView.requestFocus();
                // Selects the text so that typing replaces it.
                searchView.selectAll();
                return Boolean.TRUE;
            default:
                return null;
        }
    }

    /** Back closes a drawer, leaves the address bar, or goes back in the page. */
    @Override
    public boolean isBackHandled() {
        DrawerLayout drawer = (DrawerLayout) findCachedViewById(R.id.drawer_layout);
        // Back is taken, in order, by open drawers, a focused address bar and the page history;
        // false leaves it to the caller.
        if (drawer != null && (drawer.isDrawerOpen(GravityCompat.END) || drawer.isDrawerOpen(GravityCompat.START))) {
            closeDrawers(null);
            return true;
        }
        if (searchView != null && searchView.hasFocus()) {
            searchView.clearFocus();
            BrowserTab tab = currentTab();
            // After leaving the bar, it shows the page's URL again as the settings say.
            updateUrl(tab == null ? "" : tab.getUrl());
            return true;
        }
        BrowserTab tab = currentTab();
        if (tab != null && tab.getPageView().canGoBack()) {
            tab.getPageView().goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH && searchView != null) {
            searchView.requestFocus();
        }
    }

    /** The forward key goes forward in the page. */
    @Override
    public Boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_FORWARD) {
            goForward();
            return Boolean.TRUE;
        }
        return null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        BrowserTab tab = currentTab();
        if (tab != null) {
            // Only the current tab's WebView resumes or pauses with window focus.
            if (hasFocus) {
                tab.getPageView().onResume();
            } else {
                tab.getPageView().onPause();
            }
        }
    }

    /** The current page's WebView state, as saved in onSaveInstanceState. */
    @Override
    public void restoreState(Bundle state) {
        // Reads the same "tab_state" key that onSaveInstanceState writes; a null bundle does
        // nothing.
        Bundle tabState = state == null ? null : state.getBundle("tab_state");
        if (tabState == null) {
            return;
        }
        BrowserTab tab = currentTab();
        // A state that comes before any tab waits for showTab.
        if (tab != null) {
            tab.getPageView().restoreState(tabState);
        } else {
            pendingWebViewState = tabState;
        }
    }

    // ---- the UI controller (browser2.BrowserCallbacks) ----

    @Override
    public int getProgress() {
        BrowserTab tab = currentTab();
        // 100 with no tab reads as not loading, which isPageLoading relies on.
        return tab == null ? 100 : tab.progress;
    }

    @Override
    public void updateUi() {
        showTab(currentTab());
    }

    @Override
    public void goBack() {
        BrowserTab tab = currentTab();
        if (tab != null && tab.getPageView().canGoBack()) {
            tab.getPageView().goBack();
        }
    }

    @Override
    public void goForward() {
        BrowserTab tab = currentTab();
        if (tab != null && tab.getPageView().canGoForward()) {
            tab.getPageView().goForward();
        }
    }

    @Override
    public void closeTab() {
        BrowserTab tab = currentTab();
        if (tab != null) {
            removeTab(tab);
        }
    }

    /** Asks to download url from the current page (the tabs' WebViews ask with the details). */
    @Override
    public void showDownloadDialog(String url, String userAgent) {
        BrowserTab tab = currentTab();
        if (tab != null) {
            // Passes no content disposition or MIME type and a length of 0.
            new DownloadStartListener(requireActivity(), this, tab.getPageView())
                    .onDownloadStart(url, userAgent, null, null, 0L);
        }
    }

    @Override
    public void hideToolbar() {
        // Runs only while the toolbar is shown and measured, so repeated calls start one
        // animation.
        if (!toolbarHidden && toolbarHeight > 0) {
            toolbarHidden = true;
            ToolbarHideAnimation animation = new ToolbarHideAnimation(toolbarHeight, this);
            animation.setDuration(200);
            findCachedViewById(R.id.toolbar_layout).startAnimation(animation);
        }
    }

    @Override
    public void showFindBar() {
    }

    @Override
    public void showSettings() {
    }

    @Override
    public void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // Full-screen views are declined: the callback hears at once that the view is hidden.
        callback.onCustomViewHidden();
    }

    @Override
    public void addTab(BrowserTab tab) {
        // The tab is added without becoming current.
        controller.tabs.add(tab);
        onTabsChanged();
    }

    @Override
    public void clearHistory() {
        // Subscribed without handlers; only the disposable is kept.
        disposables.add(historyStore.deleteHistory().subscribe());
    }

    /** The tab list reports the active tab's icon: the toolbar takes its colour. */
    @Override
    public void setFavicon(Bitmap icon, BitmapDrawable favicon) {
        changeToolbarColor(icon);
    }

    @Override
    public void setSecureIndicator(boolean secure) {
    }

    /** A tap on a tab in the drawer: the drawer closes, then the tab shows. */
    @Override
    public void setTabIndex(int index) {
        closeDrawers(new TabSelectAction(index, this));
    }

    @Override
    public void setLoading(boolean isLoading) {
        // 0 shows the progress bar and 100 hides it.
        showProgress(isLoading ? 0 : 100);
    }

    @Override
    public void handleFormResubmission(Message msg) {
        // With no second message, "No" only closes the dialog.
        handleFormResubmission(msg, null);
    }

    /** Asks before a page sends its form data again. */
    public void handleFormResubmission(Message resend, Message dontResend) {
        Function0<Unit> onNegative = () -> {
            if (dontResend != null) {
                dontResend.sendToTarget();
            }
            return Unit.INSTANCE;
        };
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_form_resubmission)
                .setMessage(R.string.message_form_resubmission)
                .setCancelable(true)
                .setPositiveButton(R.string.action_yes, new DialogClickListener(resend, 2))
                .setNegativeButton(R.string.action_no, new DialogClickListener(onNegative, 0))
                .show();
    }

    /** A new tab on the home page, after the drawers close. */
    @Override
    public void openNewTab() {
        closeDrawers(() -> {
            newTab(settings.getHomepage(), true);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void removeTab(BrowserTab tabToRemove) {
        controller.removeTab(tabToRemove);
    }

    @Override
    public void showFileChooser(ValueCallback<Uri[]> callback) {
        // A null result tells the WebView the choice was cancelled, so no file is picked here.
        callback.onReceiveValue(null);
    }

    @Override
    public void showProgress(int progress) {
        ProgressBar bar = (ProgressBar) findCachedViewById(R.id.progress_view);
        if (bar != null) {
            bar.setProgress(progress);
            // Hidden from 100 up and shown below it.
            bar.setVisibility(progress >= 100 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void setPageIndex(int index) {
        // selectTab ignores an index that is out of range.
        controller.selectTab(index);
    }

    /** Opens a history or bookmark entry in the current tab. */
    @Override
    public void showHistoryEntry(WebPage entry) {
        if (entry != null && entry.getUrl() != null) {
            // Goes through searchTheWeb, so the URL passes through smartUrl and loads in the
            // current tab.
            searchTheWeb(entry.getUrl());
        }
    }

    /** Hides the keyboard (IncognitoFragment's exit button overrides exitBrowser). */
    @Override
    public void hideKeyboard() {
        if (searchView != null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    @Override
    public void setSystemUiFlags(int visibility) {
        requireActivity().getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    @Override
    public void reloadPage() {
        BrowserTab tab = currentTab();
        if (tab != null) {
            tab.getPageView().reload();
        }
    }

    @Override
    public void setCurrentEntry(WebPage entry, String url) {
        updateUrl(url);
    }

    @Override
    public void showHistoryItem(WebPage historyItem) {
        showHistoryEntry(historyItem);
    }

    @Override
    public void showHomePage() {
        BrowserTab tab = currentTab();
        if (tab == null) {
            // With no tab, the home page opens in a new one.
            newTab(settings.getHomepage(), true);
        } else {
            tab.loadUrl(settings.getHomepage());
            // Puts the home page in the bar right away, before the page reports itself.
            updateUrl(settings.getHomepage());
        }
    }

    @Override
    public void dismissDialogs() {
    }

    @Override
    public void showPrompt(String url, boolean tabsAreEmpty) {
    }

    @Override
    public TabManager getTabManager() {
        return controller;
    }

    @Override
    public boolean isPageLoading() {
        // True from the moment loading starts until progress reaches 100; with no tab it is false.
        return getProgress() < 100;
    }
}
