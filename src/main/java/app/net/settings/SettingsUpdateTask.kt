/*
 * Applies new peer settings to a connection manager and adjusts each stream's write window by the
 * change in initial window size. Under the writer lock, then the manager lock, it merges the new
 * settings over the previous ones, stores the result and queues a listener task. It then hands the
 * settings to the writer and fails the manager on IOException. Stream windows are updated
 * afterwards, outside those locks, one stream lock at a time.
 */
package app.net.settings

import app.net.tasks.Task
import java.io.IOException
import kotlin.jvm.internal.Ref

class SettingsUpdateTask(
    name: String?,
    private val owner: SettingsManager.Updater?,
    private val settings: Settings,
) : Task(name, true) {
    /** If true, replace settings, else merge.  */
    private val replace = false
    override fun runOnce(): Long {
        val manager = owner!!.manager
        val newSettings = Ref.ObjectRef<Settings>()
        val delta: Long
        val streamsToNotify: Array<Stream>?
        synchronized(manager.writer) {
            synchronized(manager) {
                val previous = manager.peerSettings
                if (replace) {
                    newSettings.element = settings
                } else {
                    val merged = Settings()
                    merged.merge(previous)
                    merged.merge(settings)
                    newSettings.element = merged
                }
                // For example, previous 65535 and new 70000 give delta 4465, which is added to
                // every stream's window. A negative delta shrinks windows and wakes no waiting
                // thread.
                delta = newSettings.element.initialWindowSize.toLong() - previous.initialWindowSize
                streamsToNotify = if (delta != 0L && manager.streams.isNotEmpty()) {
                    manager.streams.values.toTypedArray()
                } else {
                    null
                }
                manager.peerSettings = newSettings.element
                manager.listenerQueue.schedule(
                    SettingsListenerTask(" onSettings" + manager.name, manager, newSettings),
                    0L
                )
            }
            try {
                manager.writer.applySettings(newSettings.element)
            } catch (e: IOException) {
                manager.fail(e)
            }
        }
        if (streamsToNotify != null) {
            for (stream in streamsToNotify) {
                synchronized(stream) {
                    stream.writeWindow += delta
                    // Wake threads waiting for more window space.
                    if (delta > 0L) {
                        (stream as java.lang.Object).notifyAll()
                    }
                }
            }
        }
        return -1L
    }
}
