// Stand-in for androidx.concurrent.futures' callback-to-future adapter (R8-named B), whose own classes keep these members private.
package B

import com.google.common.util.concurrent.ListenableFuture
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The future given to callers of ViewBehavior.getFuture: it reads [delegate], and cancelling it
 * tells the completer's cancellation listeners.
 */
class SafeFuture(completer: Completer) : ListenableFuture<Any?> {
    private val completerRef = WeakReference(completer)
    val delegate = ResolvableFuture<Any?>()

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        val completer = completerRef.get()
        val cancelled = delegate.cancel(mayInterruptIfRunning)
        if (cancelled && completer != null) {
            completer.cancellationFuture?.set(null)
        }
        return cancelled
    }

    override fun isCancelled(): Boolean = delegate.isCancelled

    override fun isDone(): Boolean = delegate.isDone

    override fun get(): Any? = delegate.get()

    override fun get(timeout: Long, unit: TimeUnit): Any? = delegate.get(timeout, unit)

    override fun addListener(listener: Runnable, executor: Executor) {
        delegate.addListener(listener, executor)
    }

    override fun toString(): String = "SafeFuture[tag=${completerRef.get()?.tag}, $delegate]"
}
