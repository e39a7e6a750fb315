/*
 * Accepts only file names that start with "event", which is the prefix recordEvent in EventStore
 * gives every file it writes.
 */
package eventlog;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith("event");
    }
}
