/*
 * A no-argument function object that asks the browser fragment to close.
 */
package app.browser2

class CloseBrowserAction(private val browser: BrowserFragment) : () -> Unit {
    override fun invoke() {
        browser.closeBrowser()
    }
}
