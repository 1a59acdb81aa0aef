/*
 * Names each thread with a prefix set by the constructor flag plus a counter starting at 1, e.g.
 * WM.task-1.
 */
package app.work

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class WorkThreadFactory(private val useWmPrefix: Boolean) : ThreadFactory {
    private val threadCount = AtomicInteger(0)

    override fun newThread(runnable: Runnable): Thread {
        // incrementAndGet keeps the numbers unique when threads are created concurrently.
        return Thread(runnable, (if (useWmPrefix) "WM.task-" else "androidx.work-") + threadCount.incrementAndGet())
    }
}
