/*
 * Runnable that calls recreate on the held activity when run, so the rebuild can be deferred by
 * posting it.
 */
package theme;

import com.kabouzeid.appthemehelper.ATHActivity;

public final class ActivityRecreator implements Runnable {

    public final ATHActivity activity;

    public ActivityRecreator(ATHActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.recreate();
    }
}
