package app.settings.handlers;

import adblock.AdBlockDao;
import adblock.AdBlockEntity;
/* Used only by kind 1 below:
import app.bitmap.DialogAsyncTask;
*/

import com.brinevo.android.mymedia.settings.AdBlockPreferencesFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * caseId 0 needs an AdBlockPreferencesFragment as target, or run throws ClassCastException; any
 * other caseId does nothing.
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

                // Adds one row per stored filter; an empty table adds none. getAll must return an
                // ArrayList, or the cast throws.
                Iterator it = ((ArrayList) adBlockDao
                        .getAll()).iterator();

                while (it.hasNext()) {
                    fragment.addFilterPreference((AdBlockEntity) it.next());
                }
                break;
            /* Kind 1, the saving dialog of app.bitmap.DialogAsyncTask (a dialog library's base class
               that nothing in the app extends), is not created:
            default:
                ((DialogAsyncTask) target)
                        .showSavingDialog();
            */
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
