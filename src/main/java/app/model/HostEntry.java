/*
 * A value type wrapping a host name. Equality and hashing both use the name, so duplicate names
 * collapse in a set, and toString returns the name unchanged.
 */
package app.model;

/** One host name read from a hosts-format list. */
public final class HostEntry {

    public final String name;

    public HostEntry(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HostEntry && ((HostEntry) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
