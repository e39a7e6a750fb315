/*
 * Each main-thread call starts its own unpooled thread; other callers block until task returns.
 */
package helpers

import android.os.Looper

/** Runs [task] off the main thread: on a new thread when called from the main thread, else in place. */
fun runOnBackgroundThread(task: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Thread { task() }.start()
    } else {
        task()
    }
}
