/*
 * Stands in for a CrashReporter held in an atomic reference that starts empty. Until it is set,
 * getKeyValue returns the shared empty value and both boolean checks return false. Events never go
 * to that reference: each one is wrapped in a PendingEvent and passed to the provider's subscribe.
 * The constructor also subscribes a ReviewCompleteListener built with this instance.
 */
package app.crashlytics;

import android.util.Log;

import app.deferred.DeferredProvider;
import app.deferred.ReviewCompleteListener;
import app.observable.Subscribable;
import app.pending.PendingEvent;
import app.sessiondata.SessionData;

import java.util.concurrent.atomic.AtomicReference;

public final class CrashReporterImpl implements CrashReporter {

    /**
     * Shared result of getKeyValue while no delegate is set.
     */
    public static final EmptyValue NO_OP = new EmptyValue();

    /**
     * Read fresh on each call, so a delegate set later is seen by the next call without locking.
     */
    public final AtomicReference<CrashReporter> delegate = new AtomicReference<>(null);
    public final Subscribable<CrashReporter> provider;


    @Override
    public void logEvent(final String event, final String reason, final long expirationTime, final SessionData extras) {
        Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
        ((DeferredProvider) provider).subscribe(new PendingEvent(event, reason, expirationTime, extras));
    }

    /**
     * The provider must really be a DeferredProvider, or the cast throws ClassCastException here
     * and again in logEvent.
     */
    public CrashReporterImpl(Subscribable<CrashReporter> provider) {
        this.provider = provider;
        ((DeferredProvider) provider).subscribe(new ReviewCompleteListener(this, 16));
    }


    @Override
    public ReporterValue getKeyValue(String key) {
        CrashReporter crashReporter = delegate.get();
        return crashReporter == null ? NO_OP : crashReporter.getKeyValue(key);
    }

    @Override
    public boolean isReady() {
        CrashReporter crashReporter = delegate.get();
        // A missing delegate and a delegate that is not ready both give false.
        return crashReporter != null && crashReporter.isReady();
    }

    @Override
    public boolean hasKey(String key) {
        CrashReporter crashReporter = delegate.get();
        return crashReporter != null && crashReporter.hasKey(key);
    }


    public static final class EmptyValue implements ReporterValue {

        private EmptyValue() {
        }
    }
}
