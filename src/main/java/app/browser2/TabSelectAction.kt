/*
 * A no-argument function object that selects the tab at tabIndex when a controller exists.
 */
package app.browser2

class TabSelectAction(private val tabIndex: Int, private val browser: BrowserFragment) : () -> Unit {
    override fun invoke() {
        browser.controller?.selectTab(tabIndex)
    }
}
