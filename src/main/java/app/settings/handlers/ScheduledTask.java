package app.settings.handlers;

import adblock.AdBlockDao;
import adblock.AdBlockEntity;

import com.brinevo.android.mymedia.settings.AdBlockPreferencesFragment;

import java.util.List;
import java.util.Iterator;

/**
 * caseId 0 needs an AdBlockPreferencesFragment as target. (Kind 1, the saving dialog of
 * app.bitmap.DialogAsyncTask, a base class of a dialog library that nothing in the app extends, is
 * not created.)
 */
public final class ScheduledTask implements Runnable {

    public final int caseId;

    public final Object target;

    @Override
    public final void run() {

        switch (caseId) {
            case 0:
                AdBlockPreferencesFragment fragment = (AdBlockPreferencesFragment) target;
                AdBlockDao adBlockDao = fragment.adBlockDao;
                if (adBlockDao == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("abpDao");
                    throw null;
                }

                // Adds one row per stored filter; an empty table adds none.
                Iterator it = ((List) adBlockDao
                        .getAll()).iterator();

                while (it.hasNext()) {
                    fragment.addFilterPreference((AdBlockEntity) it.next());
                }
                break;
            default:
                break;
        }
    }

    public ScheduledTask(Object target, int caseId) {
        super();

        this.caseId = caseId;

        this.target = target;
    }
}
