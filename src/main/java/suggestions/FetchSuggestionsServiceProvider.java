/*
 * Provider that builds a new FetchSuggestionsService on each get call, while InstanceHolder keeps
 * one shared provider that is created when the holder class is first used.
 */
package suggestions;

import javax.inject.Provider;

public final class FetchSuggestionsServiceProvider implements Provider {

    @Override
    public final Object get() {
        return new FetchSuggestionsService();
    }

    public static final class InstanceHolder {
        public static final FetchSuggestionsServiceProvider INSTANCE = new FetchSuggestionsServiceProvider();

        private InstanceHolder() {
        }
    }
}
