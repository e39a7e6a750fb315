/*
 * Base for settings screens, where each subclass supplies a title and a preferences XML resource.
 * This class inflates that XML, installs the settings toolbar and adds rate and share menu items
 * with tinted icons. Its helpers find a preference by key and attach its value, enabled state,
 * summary and change or click callback. Services come from the activity's PreferencesComponent in
 * onAttach, before the view exists. Views looked up by id stay in viewCache until onDestroyView
 * clears it, so getCachedView only returns views of the current hierarchy.
 */
package app.settings.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsTracker;
import app.filemanager.actions.CallbackAdapter;
import app.settings.PreferenceChangeHandler;
import extensions.SettingsValues;
import callbacks.PreferenceActionClickListener;
import di.PreferencesComponent;
import rating.RatingPrompter;
import com.brinevo.android.mymedia.browser.utils.AppSharer;
import extensions.ActivityUtils;

import com.axmobileapps.boltbrowser.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.LinkedHashMap;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class BasePreferencesFragment extends PreferenceFragmentCompat {

    public static final int NO_PREF_RES = 0;

    @Inject
    public AnalyticsTracker analytics;

    @Inject
    public RatingPrompter rateService;

    /**
     * Keys are Integer view ids and values the found Views. Only getCachedView fills the map, and
     * onDestroyView empties it.
     */
    public LinkedHashMap viewCache;

    public BasePreferencesFragment() {
        super();
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Both services are read right after the base attach, so onOptionsItemSelected and
        // getAnalytics find them set. Before onAttach they are null, and those readers throw.
        PreferencesComponent component = (PreferencesComponent) ActivityUtils.getComponent(this);
        this.analytics = component.analyticsService();
        this.rateService = component.rateService();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        Intrinsics.checkNotNullParameter(item, "item");

        // Returning true marks the item as handled, while the default false leaves unknown ids to
        // other menu handlers.
        switch (item.getItemId()) {
            case R.id.settings_rate_app:
                FragmentActivity activity = getActivity();
                AppCompatActivity compatActivity;
                if (activity instanceof AppCompatActivity) {
                    compatActivity = (AppCompatActivity) activity;
                } else {
                    compatActivity = null;
                }
                // If the host is not an AppCompatActivity, the rating prompt is skipped, yet the
                // click still counts as handled.
                if (compatActivity != null) {
                    RatingPrompter ratingPrompter = this.rateService;
                    if (ratingPrompter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rateService");
                        throw null;
                    }

                    ratingPrompter.showIfEligible(compatActivity, AnalyticsLogger.RateSource.APP_SETTINGS_TOP);
                }
                return true;
            case R.id.settings_share:
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so sharing and logging only happen while there is a host.
                new AppSharer(this.requireActivity())
                        .share();
                getAnalytics().logShare(AnalyticsLogger.ShareSource.APP_SETTINGS_SHARE);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, savedInstanceState);


        FragmentActivity activity = getActivity();
        AppCompatActivity compatActivity;
        if (activity instanceof AppCompatActivity) {
            compatActivity = (AppCompatActivity) activity;
        } else {
            compatActivity = null;
        }
        // The toolbar becomes the action bar only in an AppCompatActivity host, but the navigation
        // listener and title below are set on it in any host.
        if (compatActivity != null) {
            compatActivity.setSupportActionBar((Toolbar) view.findViewById(R.id.settings_toolbar));

            ActionBar actionBar = compatActivity.getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(getResources().getString(R.string.settings));
            }
        }

        // The same toolbar is fetched again through the cache, and getView is already set by now.
        // If the layout has no settings_toolbar, this gives null and the next call throws
        // NullPointerException.
        MaterialToolbar toolbar = (MaterialToolbar) this.getCachedView(R.id.settings_toolbar);

        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));

        toolbar = (MaterialToolbar) this.getCachedView(R.id.settings_toolbar);

        // This is written after the action bar title, so the subclass's title string is the last
        // one set on the toolbar.
        toolbar.setTitle(getResources().getString(getTitleRes()));

    }

    /**
     * String resource id shown as the toolbar title.
     */
    public abstract int getTitleRes();

    /**
     * XML resource id that onCreatePreferences inflates.
     */
    public abstract int getPreferencesXml();

    /**
     * defaults is a bit mask where bit 2 decides enabled and bit 4 drops the summary. For example,
     * 6 gives an enabled row that keeps its current summary, while 0 gives a disabled row showing
     * summary. ActionAdapter wraps onClick and ignores the updater it receives.
     */
    public static void bindPreferenceClickWithDefaults(BasePreferencesFragment fragment, String key, String summary, Function0<Unit> onClick, int defaults) {
        boolean enabled = (defaults & 2) != 0;
        String shownSummary = (defaults & 4) != 0 ? null : summary;
        // A null fragment throws NullPointerException here, before anything is bound.
        fragment.getClass();
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        fragment.bindPreferenceClick(key, enabled, shownSummary, new ActionAdapter(onClick));
    }

    /**
     * Bit 4 forces the box enabled whatever enabled says, and bit 8 drops the summary. For
     * example, enabled false with defaults 4 still binds an enabled box.
     */
    public static void bindCheckboxWithDefaults(BasePreferencesFragment fragment, String key, boolean value, boolean enabled, String summary, Function1<? super Boolean, Unit> callback, int defaults) {
        fragment.bindCheckbox(key, value, (defaults & 4) != 0 || enabled, (defaults & 8) != 0 ? null : summary, callback);
    }

    /**
     * Returns null and changes nothing when the key is absent or names something other than a
     * SwitchPreferenceCompat. The summary is never touched.
     */
    public final SwitchPreferenceCompat bindSwitch(String key, boolean value, boolean enabled, Function1<? super Boolean, Unit> callback) {
        Preference preference = findPreference(key);
        if (!(preference instanceof SwitchPreferenceCompat)) {
            preference = null;
        }

        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) preference;

        if (switchPreferenceCompat != null) {
            switchPreferenceCompat.setChecked(value);
            switchPreferenceCompat.setEnabled(enabled);
            switchPreferenceCompat.setOnPreferenceChangeListener(new CallbackAdapter(callback));
        }
        return switchPreferenceCompat;
    }

    /**
     * Uses the same lookup as bindSwitch but for CheckBoxPreference. A non-null summary replaces
     * the shown one, while null keeps it.
     */
    public final CheckBoxPreference bindCheckbox(String key, boolean value, boolean enabled, String summary, Function1<? super Boolean, Unit> callback) {

        Preference preference = findPreference(key);

        CheckBoxPreference checkBoxPreference;

        if (!(preference instanceof CheckBoxPreference)) {
            preference = null;
        }

        checkBoxPreference = (CheckBoxPreference) preference;

        if (checkBoxPreference != null) {
            checkBoxPreference.setChecked(value);
            checkBoxPreference.setEnabled(enabled);

            if (summary != null) {
                checkBoxPreference.setSummary(summary);
            }

            checkBoxPreference.setOnPreferenceChangeListener(new PreferenceChangeHandler(callback));

        }
        return checkBoxPreference;
    }

    /**
     * Works for any preference type. The updater wraps this same preference, so the action can
     * rewrite the tapped row's summary. A missing key returns null, and no listener is set.
     */
    public final Preference bindPreferenceClick(String key, boolean enabled, String summary, Function1<? super PreferenceSummaryUpdater, Unit> action) {
        Preference preference = findPreference(key);

        if (preference != null) {
            preference.setEnabled(enabled);
            if (summary != null) {
                preference.setSummary(summary);
            }
            PreferenceSummaryUpdater summaryUpdater = new PreferenceSummaryUpdater(preference);
            preference.setOnPreferenceClickListener(new PreferenceActionClickListener(16, action, summaryUpdater));
        } else {
            preference = null;
        }
        return preference;
    }

    /**
     * Throws instead of returning null if onAttach has not run yet.
     */
    public final AnalyticsTracker getAnalytics() {
        AnalyticsTracker analyticsTracker = this.analytics;

        if (analyticsTracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsService");
            throw null;
        }

        return analyticsTracker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // rootKey is passed through, so a non-null key shows only the matching screen from the
        // XML.
        setPreferencesFromResource(this.getPreferencesXml(), rootKey);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_settings, menu);

        FragmentActivity activity = getActivity();
        AppCompatActivity compatActivity;
        if (activity instanceof AppCompatActivity) {
            compatActivity = (AppCompatActivity) activity;
        } else {
            compatActivity = null;
        }
        if (compatActivity != null) {
            // The tint color is derived from the theme stored in the user's preferences.
            int iconColor = SettingsValues.iconTint(ActivityUtils
                    .getUserPreferences(compatActivity).getTheme());

            int size = menu.size();
            int position = 0;

            while (position < size) {
                try {

                    // position advances before getItem, so an exception on one item still moves
                    // the loop to the next index rather than retrying the same one.
                    int index = position;
                    position++;

                    MenuItem item = menu.getItem(index);

                    if (item != null) {
                        Drawable icon = item.getIcon();

                        if (icon != null) {
                            icon.setTint(iconColor);
                        }
                    }
                } catch (Exception e) {
                    // tinting a menu icon is best effort
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so clearing them makes getCachedView
        // search the next view that is created.
        this.clearViewCache();
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Finds the view with the given id and caches it. A miss returns null and caches nothing, so a
     * later call looks again.
     */
    public View getCachedView(int id) {

        LinkedHashMap cache = this.viewCache;

        Integer key = Integer.valueOf(id);
        View view = (View) cache.get(key);
        if (view == null) {
            // getView is null before onCreateView returns and after the view is destroyed, and
            // that gives null here.
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(key, view);
                    return view;
                }
            }

            view = null;
        }

        return view;
    }
}
