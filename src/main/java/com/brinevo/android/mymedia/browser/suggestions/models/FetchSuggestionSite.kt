/*
 * Holds one suggested site as a name and a URL.
 */
package com.brinevo.android.mymedia.browser.suggestions.models

data class FetchSuggestionSite(val Name: String, val URL: String)
