package app.work

import androidx.work.impl.utils.futures.SettableFuture
import kotlinx.coroutines.Job

/**
 * A future that mirrors [job]: CallbackFunction kind 0, run when the job completes, passes its
 * cancellation or failure on to [resultFuture].
 */
class JobFuture(val job: Job, val resultFuture: SettableFuture<Any?> = SettableFuture.create()) {
    init {
        val onCompletion = CallbackFunction(0, this)
        // If the job has already completed, the handler runs at once on this thread, during
        // construction.
        job.invokeOnCompletion { onCompletion(it) }
    }
}
