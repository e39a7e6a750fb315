/*
 * Declares one size method that returns an int.
 */
package json;

public interface IntProvider {
    int size();
}
