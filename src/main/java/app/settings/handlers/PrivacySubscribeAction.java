/*
 * Wraps a PrivacyClearTask in a lazy Completable, runs it on the database scheduler and hands
 * completion to PrivacyClearedMessage on the main scheduler. Both schedulers are checked before
 * subscribing, so an unset scheduler throws before the task runs.
 */
package app.settings.handlers;

import com.brinevo.android.mymedia.settings.PrivacyPreferencesFragment;

/**
 * Starts the privacy clear for the fragment. The work goes to databaseScheduler, and the result is
 * handled through PrivacyClearedMessage on mainScheduler.
 */
public final class PrivacySubscribeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final PrivacyPreferencesFragment fragment;

    @Override
    public final Object invoke() {
        PrivacyPreferencesFragment fragment = this.fragment;

        fragment.getClass();
        // fromAction is lazy, so the task only runs once subscribe is called below.
        io.reactivex.Completable clearHistory = io.reactivex.Completable.fromAction(new PrivacyClearTask(fragment, 0));

        io.reactivex.Scheduler databaseScheduler = this.fragment.databaseScheduler;

        if (databaseScheduler == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("databaseScheduler");
            throw null;
        }

        io.reactivex.Completable clearOnDatabase = clearHistory.subscribeOn(databaseScheduler);

        io.reactivex.Scheduler mainScheduler = this.fragment.mainScheduler;

        if (mainScheduler == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mainScheduler");
            throw null;
        }

        // subscribeOn places the clearing work on the database scheduler, while observeOn moves
        // only the completion delivery to the main scheduler.
        io.reactivex.Completable resultOnMain = clearOnDatabase.observeOn(mainScheduler);

        resultOnMain.subscribe(new PrivacyClearedMessage(fragment, 1));
        return kotlin.Unit.INSTANCE;
    }

    public PrivacySubscribeAction(PrivacyPreferencesFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
