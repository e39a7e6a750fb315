/*
 * Save-button handler for the ad-block filter edit dialog. It copies the switch state and title
 * into the entity, upserts it through the fragment's DAO, and decides whether to refresh the
 * filter or reload the blocker. It then adds a preference row for an id not yet mapped, or
 * retitles the existing row. needsUpdate is a BooleanRef shared with whoever built this listener,
 * and a true value there also forces updateFilter.
 */
package app.settings.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import adblock.AdBlockDao;
import adblock.AdBlockEntity;
import adblock.AdBlocker;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.settings.AdBlockPreferencesFragment;

public final class FilterSaveClickListener implements DialogInterface.OnClickListener {

    public final AdBlockEntity entity;
    public final SwitchCompat enabledSwitch;
    public final EditText titleEdit;
    public final AdBlockPreferencesFragment fragment;
    public final kotlin.jvm.internal.Ref.BooleanRef needsUpdate;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The old state is captured before it is overwritten, so the later checks can tell whether
        // the switch changed.
        boolean wasEnabled = this.entity.enabled;

        this.entity.enabled = this.enabledSwitch.isChecked();

        this.entity.title = this.titleEdit.getText().toString();

        AdBlockDao adBlockDao = this.fragment.adBlockDao;

        if (adBlockDao == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("abpDao");
            throw null;
        }

        int id = adBlockDao.upsert(this.entity);

        // Only an unsaved entity has id 0. For example, upsert returns 7, so the entity takes id 7
        // and needsUpdate becomes true.
        if (this.entity.id == 0) {
            this.entity.id = id;
            this.needsUpdate.element = true;
        }

        // Reads as (url starts with a case-sensitive "http", and the switch is on and was off) or
        // needsUpdate. So a remote filter just switched on, or any new entity, is updated.
        if (kotlin.text.StringsKt.startsWith(this.entity.url, "http", false)
                && this.enabledSwitch.isChecked()
                && !wasEnabled
                || this.needsUpdate.element) {
            this.fragment.updateFilter(this.entity, this.needsUpdate
                    .element);
        }

        // Any toggle, on or off, sets needsReload and reloads the filters, while an edit that only
        // changes the title does neither.
        if (this.enabledSwitch.isChecked() != wasEnabled) {
            this.fragment.needsReload = true;

            AdBlocker adBlocker = this.fragment.adBlocker;

            if (adBlocker == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("abpBlocker");
                throw null;
            }

            adBlocker.reloadFilters();
        }

        if (this.fragment
                .preferenceMap
                .get(id) == null) {
            Context context = this.fragment.getContext();
            // A null context, as in a detached fragment, skips the row, although the entity was
            // already saved above.
            if (context != null) {
                Preference preference = new Preference(context);

                this.entity.id = id;

                preference.setTitle(this.entity.title);
                EntityClickListener clickListener = new EntityClickListener(this.fragment, this.entity, 1);

                preference.setOnPreferenceClickListener(clickListener);

                this.fragment
                        .preferenceMap
                        .put(Integer.valueOf(id), preference);

                this.fragment.addFilterPreference(this.entity);

                PreferenceGroup filtersCategory = this.fragment.filtersCategory;
                if (filtersCategory == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("filtersCategory");
                    throw null;
                }

                filtersCategory.addPreference(preference);
                String key = this.fragment.getString(R.string.pref_key_content_control);
                // The row's enabled state follows the content-control preference named by this
                // key.
                preference.setDependency(key);
            }
        } else {
            // An existing row only gets the new title, and its click listener and dependency stay
            // as they are.
            Preference preference = this.fragment
                    .preferenceMap
                    .get(this.entity.id);

            if (preference != null) {
                preference.setTitle(this.entity.title);
            }
        }

    }

    public FilterSaveClickListener(AdBlockEntity entity, SwitchCompat enabledSwitch, EditText titleEdit, AdBlockPreferencesFragment fragment, kotlin.jvm.internal.Ref.BooleanRef needsUpdate) {
        super();

        this.entity = entity;
        this.enabledSwitch = enabledSwitch;
        this.titleEdit = titleEdit;
        this.fragment = fragment;
        this.needsUpdate = needsUpdate;
    }
}
