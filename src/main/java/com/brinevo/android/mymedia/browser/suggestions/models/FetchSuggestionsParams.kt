/*
 * Carries a version number and an app id for a suggestions fetch.
 */
package com.brinevo.android.mymedia.browser.suggestions.models

data class FetchSuggestionsParams(val version: Int, val appId: String)
