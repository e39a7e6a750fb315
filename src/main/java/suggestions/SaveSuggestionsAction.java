/*
 * Handles a fetched list of sites. A non-null list is saved as JSON in the repository's
 * preferences, together with the current time in milliseconds under LAST_FETCH_DATE. A null list
 * leaves both values unchanged. The two values go through separate edits, each applied
 * asynchronously.
 */
package suggestions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Date;
import java.util.List;

public final class SaveSuggestionsAction extends Lambda implements Function1 {
    public final SuggestionsRepository repository;

    @Override
    public final Object invoke(Object sites) {
        List list = (List) sites;
        if (list != null) {
            Date date = new Date(System.currentTimeMillis());
            this.repository.prefs.edit().putLong("LAST_FETCH_DATE", date.getTime()).apply();
            this.repository.prefs.edit().putString("FETCH_SUGGESTIONS_SITE_LIST", this.repository.gson.toJson(list)).apply();
        }
        return Unit.INSTANCE;
    }

    public SaveSuggestionsAction(SuggestionsRepository repository) {
        // 1 is the function's arity, since it takes one argument.
        super(1);
        this.repository = repository;
    }
}
