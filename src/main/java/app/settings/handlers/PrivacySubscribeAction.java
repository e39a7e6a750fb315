package app.settings.handlers;

import com.brinevo.android.mymedia.settings.PrivacyPreferencesFragment;

/**
 * Starts the privacy clear for the fragment. The work goes to databaseScheduler, and the result is
 * handled through NotificationRemoteInput on mainScheduler.
 */
public final class PrivacySubscribeAction extends gj.h_2 implements fj.a_2 {

    public final PrivacyPreferencesFragment fragment;

    @Override
    public final Object o() {
        PrivacyPreferencesFragment fragment = this.fragment;

        fragment.getClass();
        mh.a_2 subscribe = mh.a_2.b(new PrivacyClearTask(fragment, 0));

        mh.l_2 databaseScheduler = this.fragment.databaseScheduler;

        // Both schedulers must be injected before this runs. A missing one throws before the task
        // reaches either scheduler.
        if (databaseScheduler == null) {
            gj.g_2.l("databaseScheduler");
            throw null;
        }

        mh.a_2 observable = subscribe.g(databaseScheduler);

        mh.l_2 mainScheduler = this.fragment.mainScheduler;

        if (mainScheduler == null) {
            gj.g_2.l("mainScheduler");
            throw null;
        }

        mh.a_2 observeOn = observable.c(mainScheduler);

        PrivacyPreferencesFragment fragment1 = this.fragment;

        observeOn.d(new NotificationRemoteInput(fragment1, 1));
        return ui.l_2.a;
    }

    public PrivacySubscribeAction(PrivacyPreferencesFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
