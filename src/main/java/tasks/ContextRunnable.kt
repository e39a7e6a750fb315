/*
 * Adapts a Kotlin lambda to Runnable so it can be posted. Each run calls task once.
 */
package tasks

import android.content.Context

/** Runs task (kind 29: a refresh of the device music pages). */
class ContextRunnable(val context: Context, val kind: Int, val task: () -> Unit) : Runnable {
    override fun run() = task()
}
