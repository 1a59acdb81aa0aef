package futures

import java.util.concurrent.TimeUnit

/** A future completed from the start with the given value; it cannot be cancelled. */
class ImmediateFuture(private val value: Any?) : FutureValue {
    /**
     * Cancelling always fails, because the value exists already.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = false

    override fun isCancelled(): Boolean = false

    override fun isDone(): Boolean = true

    override fun get(): Any? = value

    /**
     * This never blocks, so the timeout is ignored.
     */
    override fun get(timeout: Long, unit: TimeUnit): Any? = value

    companion object {
        @JvmField
        val NULL_VALUE = ImmediateFuture(null)
    }
}
