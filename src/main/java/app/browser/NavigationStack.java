/*
 * Holds a last-in-first-out stack of Bundle objects, its only state.
 */
package app.browser;

import android.os.Bundle;

import java.util.Stack;

public final class NavigationStack {
    public final Stack<Bundle> items = new Stack<>();
}
