/*
 * Declares an event logging call, key lookups and a readiness check.
 */
package app.crashlytics;

import app.sessiondata.SessionData;

public interface CrashReporter {

    void logEvent(String it, String queryParameter, long expirationTime, SessionData message);

    ReporterValue getKeyValue(String key);

    boolean isReady();

    boolean hasKey(String key);
}
