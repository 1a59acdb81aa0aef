package app.work

import io.refcount.ReaderState
import scope.ScopeHolder
import storage.ErrorResult
import storage.FileSource
import storage.ResourceHandle
import storage.WorkSession
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

// Shared single-argument callback; [kind] selects which behaviour runs.
class CallbackFunction(
    val kind: Int,
    val payload: Any?,
) : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        // Kinds 0 and 1 take a nullable Throwable, kind 2 a File, any other kind an IOException.
        return when (kind) {
            0 -> {
                val error = v as Throwable?
                val future = payload as JobFuture
                if (error == null) {
                    // On normal completion the result future must already be done, otherwise
                    // require throws.
                    require(future.resultFuture.isDone)
                } else if (error is CancellationException) {
                    future.resultFuture.cancel(true)
                } else {
                    // Reports the wrapped cause when there is one, else the error itself.
                    future.resultFuture.setException(error.cause ?: error)
                }
                Unit
            }

            1 -> {
                val error = v as Throwable?
                val session = payload as WorkSession
                val job = session.connection
                if (error != null) {
                    session.cache.tryUpdate(ErrorResult(error))
                }
                // Closing only an initialized handle avoids creating a connection just to close
                // it.
                if (job.isInitialized()) {
                    (job.value as ResourceHandle).close()
                }
                Unit
            }

            2 -> {
                FileSource((payload as ScopeHolder).scope, v as File)
            }

            else -> {
                v as IOException
                (payload as ReaderState).hasIoErrors = true
                Unit
            }
        }
    }
}
