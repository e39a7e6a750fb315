/*
 * Holds one mutable label string, null until it is assigned.
 */
package browser;

public final class StringHolder {
    public String label;
}
