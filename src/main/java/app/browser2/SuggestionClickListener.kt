/*
 * Handles a tap on a search suggestion. It turns the chosen item into text, puts that text in the
 * search field and the browser's searchUrl, and then loads it. Link and bookmark items give their
 * URL. Suggestion items give their URL or, when that is null, their title. Only suggestion items
 * flagged as searches are recorded in the history store.
 */
package app.browser2

import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import bookmarks.Bookmark
import com.brinevo.android.mymedia.browser.database.LinkItem
import com.brinevo.android.mymedia.browser.database.SuggestionItem
import com.brinevo.android.mymedia.browser.database.WebPage
import com.brinevo.android.mymedia.browser.view.SearchView

class SuggestionClickListener(private val browser: BrowserFragment, searchView: SearchView) :
    AdapterView.OnItemClickListener {
    private val searchField: AutoCompleteTextView = searchView


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        var suggestion: String? = null
        var isSearch = false

        // Items of any other WebPage type leave suggestion null, so the tap then does nothing.
        when (val webPage = browser.suggestions?.getItem(position) as WebPage) {
            is LinkItem, is Bookmark.BookmarkEntry -> {
                suggestion = webPage.url
            }
            is SuggestionItem -> {
                isSearch = webPage.isSearch
                suggestion = if (webPage.url != null) webPage.url else webPage.title
            }
        }

        if (suggestion != null) {
            searchField.setText(suggestion)
            browser.searchUrl = suggestion
            if (isSearch) {
                // Records this search term in the history store.
                browser.historyStore.recordVisit(suggestion)
            }
            // The keyboard is hidden before the current tab opens the suggestion.
            browser.inputMethodManager.hideSoftInputFromWindow(searchField.windowToken, 0)
            browser.searchTheWeb(suggestion)
        }
    }
}
