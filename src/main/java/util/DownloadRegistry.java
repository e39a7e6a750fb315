/*
 * A process-wide registry of download monitor threads, kept as two parallel synchronized lists.
 * They must be added to and removed from together at the same index.
 */
package util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The running download monitors: mediaIds.get(i) is watched by threads.get(i). */
public final class DownloadRegistry {
    public static final List<String> mediaIds = Collections.synchronizedList(new ArrayList<>());
    public static final List<Thread> threads = Collections.synchronizedList(new ArrayList<>());

    private DownloadRegistry() {
    }
}
