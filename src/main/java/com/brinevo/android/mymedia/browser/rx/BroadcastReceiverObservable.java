/*
 * Turns connectivity-change broadcasts into an Observable of Intents. Each subscription registers
 * its own receiver on the application context, filtered to the connectivity action, and forwards
 * each matching intent to its own observer. The observer then receives a ReceiverDisposable built
 * from the application and that receiver.
 */
package com.brinevo.android.mymedia.browser.rx;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.receiver.ReceiverDisposable;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * A reactive broadcast receiver
 */
public final class BroadcastReceiverObservable extends Observable<Intent> {
    public final String connectivityAction;
    public final Application application;

    public BroadcastReceiverObservable(Application application) {
        super();
        this.connectivityAction = ConnectivityManager.CONNECTIVITY_ACTION;
        this.application = application;
    }

    @Override
    public final void subscribeActual(Observer<? super Intent> observer) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // This repeats the filter's action check, so only connectivity intents reach the
                // observer.
                if (connectivityAction.equals(intent.getAction())) {
                    observer.onNext(intent);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(connectivityAction);
        application.registerReceiver(receiver, filter);


        // onSubscribe runs after registration, so a broadcast can reach onNext before the observer
        // has its disposable.
        observer.onSubscribe(
            new ReceiverDisposable(
                application,
                receiver
            )
        );
    }
}
