/*
 * Builds a new SchedulingRuntime on each get call from the context, task runner and clock that its
 * providers supply.
 */
package app.transport;

import android.content.Context;

import javax.inject.Provider;

import clock.MonotonicClock;
import clock.MonotonicClockFactory;

import factory.Factory;

import persistence.TaskRunner;

import scheduling.Clock;
import scheduling.SchedulingRuntime;

public final class SchedulerFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<Clock> clockProvider;
    public final Provider<TaskRunner> eventStoreProvider;
    public final Provider<MonotonicClock> monotonicClockProvider;

    /**
     * The clock factory and the monotonic clock factory are stored as the two clock providers.
     */
    public SchedulerFactory(Provider contextProvider, Provider eventStoreProvider, ClockFactory clockFactory, MonotonicClockFactory monotonicClockFactory) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.clockProvider = clockFactory;
        this.monotonicClockProvider = monotonicClockFactory;
    }

    @Override
    public final Object get() {
        // Every provider is asked again on each call, so callers receive a fresh runtime every
        // time.
        Context context = this.contextProvider.get();
        TaskRunner eventStore = this.eventStoreProvider.get();
        Clock clock = this.clockProvider.get();
        MonotonicClock monotonicClock = this.monotonicClockProvider.get();
        return new SchedulingRuntime(context, eventStore, clock);
    }
}
