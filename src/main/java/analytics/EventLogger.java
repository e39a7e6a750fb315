/*
 * Contract for recording an analytics event, with optional string parameters or none.
 */
package analytics;

import java.util.HashMap;

public interface EventLogger {
    void logEvent(String event, HashMap parameters);

    void logEventName(String eventName);
}
