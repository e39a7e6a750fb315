/*
 * Wraps the list of suggested sites a fetch returns.
 */
package com.brinevo.android.mymedia.browser.suggestions.models

data class FetchSuggestionsResult(val suggestions: List<FetchSuggestionSite>)
