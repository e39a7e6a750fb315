/*
 * Dialog button handler for the ad-block settings fragment, with its behavior picked by caseId. A
 * value of 0 opens the edit dialog for a newly built AdBlockEntity. Any other value calls
 * updateFilter with null and true. The dialog and the button index passed to onClick are never
 * read.
 */
package app.settings.handlers;

import android.content.DialogInterface;

import adblock.AdBlockEntity;

import com.brinevo.android.mymedia.settings.AdBlockPreferencesFragment;

public final class AdBlockDialogClickListener implements DialogInterface.OnClickListener {

    public final int caseId;

    public final AdBlockPreferencesFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (caseId) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                AdBlockEntity entity = new AdBlockEntity("");
                fragment.showEditDialog(entity);
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.updateFilter(null, true);
            }
        }

    }

    public AdBlockDialogClickListener(AdBlockPreferencesFragment fragment, int caseId) {
        super();

        this.caseId = caseId;
        this.fragment = fragment;
    }
}
