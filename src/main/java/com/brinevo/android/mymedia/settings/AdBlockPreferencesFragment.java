/*
 * Builds the ad-block settings from preferences_adblock and keeps one row per filter list in
 * filtersCategory, indexed by entity id in preferenceMap, so a row is added once and afterwards
 * only its summary changes. The dependencies come from the AppComponent in onAttach, before
 * onCreatePreferences needs them. Fetches go through adBlocker.update on databaseScheduler and
 * come back on mainScheduler to refresh the summaries; onDestroy clears those subscriptions and
 * reloads the filters when needsReload was set. A list from a file goes through pickList:
 * addSource parks the entity in pendingSource and onListPicked copies the chosen document into
 * listUpdater's file for it.
 */
package com.brinevo.android.mymedia.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.axmobileapps.boltbrowser.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import adblock.AbpListUpdater;
import adblock.AdBlockDao;
import adblock.AdBlockEntity;
import adblock.AdBlocker;
import app.cloud.dialog.DialogClickListener;
import app.settings.handlers.AdBlockDialogClickListener;
import app.settings.handlers.BasePreferencesFragment;
import app.settings.handlers.EntityClickListener;
import app.settings.handlers.FilterSaveClickListener;
import app.settings.handlers.ScheduledTask;
import di.AppComponent;
import extensions.ActivityUtils;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;

/**
 * Ad-block settings: the content-control switch, and one row per filter list (tap to edit its
 * name, URL and whether it is on). Lists are added from a URL or from a file on the device, and
 * can all be fetched again at once.
 */
public class AdBlockPreferencesFragment extends BasePreferencesFragment {

    public static final String PREF_ADD_FILTER_LIST = "pref_add_filter_list";
    public static final String PREF_FILTER_LISTS = "pref_filter_lists";

    public AdBlockDao adBlockDao;
    public AdBlocker adBlocker;
    public AbpListUpdater listUpdater;
    public Scheduler databaseScheduler;
    public Scheduler mainScheduler;
    /** Set when a list was switched on or off while the screen was open. */
    public boolean needsReload;
    /**
     * Rows by list id; refreshSummaries touches only lists that already have a row here.
     */
    public final Map<Integer, Preference> preferenceMap = new HashMap<>();
    public PreferenceGroup filtersCategory;

    /**
     * Holds the fetch subscriptions so onDestroy can cancel any still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The list waiting for the picker's result; a second addSource before the result replaces it.
     */
    private AdBlockEntity pendingSource;
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private final ActivityResultLauncher<String[]> pickList =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), this::onListPicked);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppComponent component = ActivityUtils.getComponent(this);
        adBlockDao = component.adBlockDao;
        adBlocker = component.adBlocker;
        listUpdater = component.abpListUpdater;
        databaseScheduler = component.databaseScheduler;
        mainScheduler = component.mainScheduler;
    }

    @Override
    public int getTitleRes() {
        return R.string.settings_adblock;
    }

    @Override
    public int getPreferencesXml() {
        return R.xml.preferences_adblock;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // The lambda logs analytics only when the switch is turned on; it returns Unit because the
        // callback is a Kotlin function type.
        bindSwitch(getString(R.string.pref_key_content_control), adBlocker.isEnabled(), true, enabled -> {
            if (enabled) {
                getAnalytics().logAdBlockEnabled();
            }
            return Unit.INSTANCE;
        });
        filtersCategory = findPreference(PREF_FILTER_LISTS);
        // The click opens a chooser for adding from a URL or from a file, or updating all lists;
        // each listener gets this fragment.
        bindPreferenceClick(PREF_ADD_FILTER_LIST, true, null, summaryUpdater -> {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.adblock_add_filter_list)
                    .setMessage(R.string.adblock_add_filter_list_message)
                    .setPositiveButton(R.string.adblock_from_url, new AdBlockDialogClickListener(this, 0))
                    .setNeutralButton(R.string.adblock_from_file, new DialogClickListener(this, 8))
                    .setNegativeButton(R.string.adblock_update_all, new AdBlockDialogClickListener(this, 1))
                    .show();
            return Unit.INSTANCE;
        });
        new ScheduledTask(this, 0).run();
    }

    /** The edit dialog of a list: its name, its URL and whether it is on. */
    public void showEditDialog(AdBlockEntity entity) {
        // Inflated with no parent because the AlertDialog supplies the container.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_filter_list, null);
        EditText titleEdit = view.findViewById(R.id.filter_list_title);
        EditText urlEdit = view.findViewById(R.id.filter_list_url);
        SwitchCompat enabledSwitch = view.findViewById(R.id.filter_list_enabled);
        titleEdit.setText(entity.title);
        urlEdit.setText(entity.url);
        // a list read from a file has no URL to edit
        urlEdit.setVisibility("file".equals(entity.url) ? View.GONE : View.VISIBLE);
        enabledSwitch.setChecked(entity.enabled);
        // Shared by the OK handler below and FilterSaveClickListener, so a URL change flagged here
        // reaches the save.
        Ref.BooleanRef needsUpdate = new Ref.BooleanRef();
        FilterSaveClickListener save = new FilterSaveClickListener(entity, enabledSwitch, titleEdit, this, needsUpdate);
        new AlertDialog.Builder(requireContext())
                .setTitle(entity.id == 0 ? R.string.adblock_add_filter_list : R.string.adblock_edit_filter_list)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Trimmed, so a URL typed with only extra spaces equals the stored one and
                    // flags no update.
                    String url = urlEdit.getText().toString().trim();
                    if (!"file".equals(entity.url) && !url.equals(entity.url)) {
                        // a new address means the saved copy is stale
                        entity.url = url;
                        needsUpdate.element = true;
                    }
                    // The new URL is written to the entity before save runs, so save stores it.
                    save.onClick(dialog, which);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Fetches the list (every due list for null; force ignores their age), then shows the result. */
    public void updateFilter(AdBlockEntity entity, boolean force) {
        // Errors also refresh the summaries, so the rows show whatever state was stored.
        disposables.add(adBlocker.update(entity, force)
                .subscribeOn(databaseScheduler)
                .observeOn(mainScheduler)
                .subscribe(this::refreshSummaries, error -> refreshSummaries()));
    }

    /** Adds the list's row, or brings an existing row's summary up to date. */
    public void addFilterPreference(AdBlockEntity entity) {
        // Looked up by id, so a list already shown only gets a new summary.
        Preference preference = preferenceMap.get(entity.id);
        if (preference == null) {
            preference = new Preference(requireContext());
            preference.setTitle(entity.title);
            preference.setOnPreferenceClickListener(new EntityClickListener(this, entity, 0));
            preferenceMap.put(entity.id, preference);
            filtersCategory.addPreference(preference);
            // The row is disabled while the content-control switch is off.
            preference.setDependency(getString(R.string.pref_key_content_control));
        }
        preference.setSummary(summary(entity));
    }

    /** Adds a list read from a file the user picks. */
    public void addSource(AdBlockEntity entity) {
        pendingSource = entity;
        // Only text documents are offered.
        pickList.launch(new String[]{"text/*"});
    }

    private void onListPicked(Uri uri) {
        // Cleared at once so a late or repeated result cannot reuse the entity.
        AdBlockEntity entity = pendingSource;
        pendingSource = null;
        Context context = getContext();
        // A cancelled picker gives a null uri; a detached fragment gives a null context.
        if (uri == null || entity == null || context == null) {
            return;
        }
        String name = uri.getLastPathSegment();
        entity.title = name == null ? getString(R.string.adblock_local_list) : name;
        // Stored first and its returned id kept, so the saved copy and the row belong to this
        // list.
        entity.id = adBlockDao.upsert(entity);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The parent folder is made before the output stream opens the file.
            listUpdater.listFile(entity).getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(listUpdater.listFile(entity))) {
                byte[] buffer = new byte[8192];
                int n;
                // A null stream copies nothing; the loop ends when read returns -1 at the end.
                while (in != null && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // Set only after a full copy, so the summary turns from not fetched to a date.
            entity.lastUpdated = System.currentTimeMillis();
            adBlockDao.upsert(entity);
        } catch (java.io.IOException e) {
            // the row stays, with no rules, as for a list whose fetch failed
        }
        // The row is added whether or not the copy worked.
        addFilterPreference(entity);
        // Reloaded so the new rules take effect at once.
        adBlocker.reloadFilters();
    }

    private void refreshSummaries() {
        // Lists without a row are skipped; new ones only appear through addFilterPreference.
        for (AdBlockEntity entity : adBlockDao.getAll()) {
            if (preferenceMap.containsKey(entity.id)) {
                addFilterPreference(entity);
            }
        }
    }

    /**
     * Example: an enabled list fetched before shows its URL, then the updated line with the date;
     * a list from a file shows only the state line.
     */
    private String summary(AdBlockEntity entity) {
        String state;
        if (!entity.enabled) {
            state = getString(R.string.adblock_list_off);
        } else if (entity.lastUpdated == 0) {
            state = getString(R.string.adblock_list_not_fetched);
        } else {
            state = getString(R.string.adblock_list_updated,
                    DateFormat.getDateFormat(requireContext()).format(entity.lastUpdated));
        }
        return "file".equals(entity.url) ? state : entity.url + "\n" + state;
    }

    @Override
    public void onDestroy() {
        // Reloads once for every switch made on this screen, then resets the flag.
        if (needsReload) {
            needsReload = false;
            adBlocker.reloadFilters();
        }
        disposables.clear();
        super.onDestroy();
    }
}
