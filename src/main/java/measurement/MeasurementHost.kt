package measurement

import android.os.Bundle
import java.util.concurrent.Executor

/** An event as the host recorded it. */
class LoggedEvent(@JvmField val appId: String?, @JvmField val name: String?, @JvmField val params: Bundle?)

/** Runs measurement work posted to it on its executor. */
class MeasurementScheduler(private val executor: Executor) {
    fun post(task: Runnable) {
        // There is no queue of its own, so ordering is the executor's.
        executor.execute(task)
    }
}

/** Holds the measurement runtime and scheduler, and the events logged through them. */
class MeasurementHost(@JvmField val runtime: MeasurementRuntime?, private val scheduler: MeasurementScheduler) {
    /**
     * Guarded by its own lock. loggedEvents hands out copies, so readers never see later adds.
     */
    private val events = ArrayList<LoggedEvent>()

    fun scheduler(): MeasurementScheduler = scheduler

    fun recordEvent(appId: String?, name: String?, params: Bundle?) {
        // Adds lock the list, since tasks may record from several executor threads.
        synchronized(events) { events.add(LoggedEvent(appId, name, params)) }
    }

    /** The events recorded so far, oldest first. */
    fun loggedEvents(): List<LoggedEvent> = synchronized(events) { ArrayList(events) }
}
