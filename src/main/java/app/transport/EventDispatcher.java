/*
 * Contract for handing a log event and its queued item over for dispatch with a completer.
 */
package app.transport;

import callback.Completer;

import runtime.LogEvent;
import runtime.QueuedItem;

public interface EventDispatcher {
    void dispatch(Completer taskCompletionSource, LogEvent logEvent, QueuedItem queuedItem);
}
