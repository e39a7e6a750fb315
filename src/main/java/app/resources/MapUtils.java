/*
 * Wraps a single key-value pair in a new mutable HashMap. Every call returns a fresh map that
 * callers may extend.
 */
package app.resources;

import java.util.HashMap;

/** Builds the one-entry parameter maps that analytics events carry. */
public final class MapUtils {
    private MapUtils() {
    }

    public static HashMap<String, String> createMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
