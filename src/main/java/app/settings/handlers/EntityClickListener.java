/*
 * Opens the ad-block fragment's edit dialog for one stored filter entity when its preference row
 * is tapped. Both caseId branches run the same null checks and the same showEditDialog call, and
 * onPreferenceClick returns true after either of them.
 */
package app.settings.handlers;

import androidx.preference.Preference;

import adblock.AdBlockEntity;

import com.brinevo.android.mymedia.settings.AdBlockPreferencesFragment;

public final class EntityClickListener implements Preference.OnPreferenceClickListener {

    public final int caseId;

    public final AdBlockPreferencesFragment fragment;
    public final AdBlockEntity entity;

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        switch (caseId) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entity, "$entity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(preference, "it");
                fragment.showEditDialog(entity);
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entity, "$entity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(preference, "it");
                fragment.showEditDialog(entity);
            }
        }
        // Returning true tells the Preference the click was consumed.
        return true;
    }

    /**
     * FilterSaveClickListener builds these with caseId 1 for each row it adds.
     */
    public EntityClickListener(AdBlockPreferencesFragment fragment, AdBlockEntity entity, int caseId) {
        super();

        this.caseId = caseId;

        this.fragment = fragment;
        this.entity = entity;
    }
}
