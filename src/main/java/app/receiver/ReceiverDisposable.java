/*
 * Lets an RxJava subscription own a registered BroadcastReceiver: disposing unregisters it from
 * the application context given at construction.
 */
package app.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

public final class ReceiverDisposable implements Disposable {
	public final Context appContext;
	public final BroadcastReceiver receiver;
	/**
	 * getAndSet checks and sets in one atomic step, so concurrent calls unregister only once.
	 */
	public final AtomicBoolean disposed = new AtomicBoolean(false);

	public ReceiverDisposable(final Application application, final BroadcastReceiver receiver) {
		super();
		// The receiver has to be registered on this same context for unregisterReceiver to
		// succeed.
		appContext = application;
		this.receiver = receiver;
	}

	// Unregisters the receiver at most once, even if called repeatedly.
	@Override
	public final void dispose() {
		if (!disposed.getAndSet(true)) {
			appContext.unregisterReceiver(receiver);
		}
	}

	@Override
	public final boolean isDisposed() {
		return disposed.get();
	}
}
