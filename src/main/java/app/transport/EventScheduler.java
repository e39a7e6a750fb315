/*
 * Accepts events for dispatch and hands each one, together with its completer, to the injected
 * executor as a ScheduledTask of kind 0, so dispatch returns without waiting for the work. The
 * event store and job scheduler kept here are read by CallbackTask's event writer when it persists
 * an event and schedules its job.
 */
package app.transport;

import backend.BackendRegistry;

import callback.Completer;

import persistence.TaskRunner;

import runtime.LogEvent;
import runtime.QueuedItem;
import runtime.TransportRuntime;

import scheduling.JobScheduler;

import synchronization.SectionGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.inject.Inject;

public final class EventScheduler implements EventDispatcher {
    /**
     * The logger is named after TransportRuntime, not after this class.
     */
    public static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    public final BackendRegistry backendRegistry;
    public final Executor executor;
    public final JobScheduler jobScheduler;

    @Inject
    public EventScheduler(Executor executor, BackendRegistry backendRegistry, JobScheduler jobScheduler, TaskRunner taskRunner, SectionGuard synchronizationGuard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.jobScheduler = jobScheduler;
        // The task runner is stored as eventStore and the section guard as workScheduler.
        this.eventStore = taskRunner;
        this.workScheduler = synchronizationGuard;
    }

    public final TaskRunner eventStore;
    public final SectionGuard workScheduler;

    @Override // app.transport.EventDispatcher
    public final void dispatch(Completer taskCompletionSource, LogEvent logEvent, QueuedItem queuedItem) {
        // The scheduler passes itself as the task's first input.
        this.executor.execute(new ScheduledTask(this, queuedItem, taskCompletionSource, logEvent, 0));
    }
}
