/*
 * Feeds the address bar's dropdown. The Filter runs suggestionsFor on the filtering thread, then
 * publishResults swaps in the new list and redraws on the UI thread. getCount, getItem and getView
 * read only that published list. Local hits are deduplicated by URL and capped, and remote
 * suggestions then fill up to the overall limit.
 */
package search;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.browser.database.WebPage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.browser.LazyTask;
import app.browser2.BrowserFragment;
import kotlin.jvm.functions.Function1;

/**
 * The address bar's suggestions for what is typed: bookmarks (LazyTask kind 3), history (LazyTask
 * kind 2) and the search engine's suggestions (WebSuggestionsRepository); an incognito browser
 * asks only its bookmarks. The arrow on a row puts it into the address bar (SearchTextCallback).
 */
public final class SuggestionsAdapter extends BaseAdapter implements Filterable {
    /**
     * Local rows are capped at 5 and the whole list at 10; for example, 3 local hits leave room
     * for up to 7 remote ones.
     */
    private static final int MAX_LOCAL = 5;
    private static final int MAX_TOTAL = 10;

    /** The bookmark entries searched by LazyTask kind 3. */
    public List bookmarks = new ArrayList();

    private final Context context;
    private final BrowserFragment browser;
    private final Function1 onInsert;
    private final WebSuggestionsRepository remote;
    private List<WebPage> items = new ArrayList<>();

    public SuggestionsAdapter(Context context, BrowserFragment browser, Function1 onInsert) {
        this.context = context;
        this.browser = browser;
        this.onInsert = onInsert;
        // Built once per adapter, so its lazily built HTTP client is reused across queries.
        this.remote = new WebSuggestionsRepository((Application) context.getApplicationContext(), browser.getSettings());
    }

    /** The suggestions for query, in the order shown. */
    public List<WebPage> suggestionsFor(String query) {
        List<WebPage> local = new ArrayList<>();
        // Bookmarks are searched with the lower-cased query, history with the query as typed.
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        local.addAll((List<WebPage>) new LazyTask(3, lowerQuery, this).call());
        if (!browser.isIncognito()) {
            // Incognito skips history here and remote suggestions below, so an incognito query
            // reads only bookmarks and makes no network call from this adapter.
            local.addAll((List<WebPage>) new LazyTask(2, query, browser.historyStore).call());
        }
        // LinkedHashSet.add returns false for a URL already seen, so a page found in both
        // bookmarks and history shows once, in its bookmark position.
        Set<String> seen = new LinkedHashSet<>();
        List<WebPage> result = new ArrayList<>();
        for (WebPage page : local) {
            // Example: with 7 local hits, the first 5 distinct URLs are kept and the rest are
            // skipped.
            if (result.size() < MAX_LOCAL && seen.add(page.getUrl())) {
                result.add(page);
            }
        }
        if (!browser.isIncognito()) {
            // Remote items are not checked against seen; they only fill the list until it holds 10
            // entries.
            for (WebPage page : remote.fetch(query)) {
                if (result.size() < MAX_TOTAL) {
                    result.add(page);
                }
            }
        }
        return result;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or blank constraint gives an empty list without any lookup; otherwise the
                // trimmed text is searched.
                List<WebPage> found = constraint == null || constraint.toString().trim().isEmpty()
                        ? new ArrayList<>() : suggestionsFor(constraint.toString().trim());
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values become an empty list, so getCount never reads null.
                items = results.values == null ? new ArrayList<>() : (List<WebPage>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                WebPage page = (WebPage) resultValue;
                // Picking a row fills the bar with its URL, or with its title when no URL is set.
                return page.getUrl() != null ? page.getUrl() : page.getTitle();
            }
        };
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WebPage getItem(int position) {
        // Positions out of range give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; the click listener is set again each time so that it points at
        // this row's page.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.suggestion_item, parent, false);
        WebPage page = items.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(page.getTitle());
        ((TextView) view.findViewById(R.id.url)).setText(page.getUrl() == null ? "" : page.getUrl());
        view.findViewById(R.id.complete_search).setOnClickListener(v -> onInsert.invoke(page));
        return view;
    }
}
