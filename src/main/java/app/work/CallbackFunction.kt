/*
 * Runs one of four unrelated single-argument callbacks, chosen by kind, after casting payload and
 * argument to the types that branch expects. Kind 0 passes a completion error on to a job's result
 * future. Kind 1 records a session error and closes its connection. Kind 2 builds a FileSource
 * from a file, and any other kind flags IO errors on a journal state.
 */
package app.work

import io.refcount.JournalState
import scope.ScopeHolder
import storage.ErrorResult
import storage.FileSource
import storage.WorkSession
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

// Shared single-argument callback; [kind] selects which behaviour runs.
class CallbackFunction(
    val kind: Int,
    val payload: Any?,
) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        return when (kind) {
            0 -> {
                val error = argument as Throwable?
                val future = payload as JobFuture
                if (error == null) {
                    // A null error means normal completion, so the future must already be done by
                    // this point; otherwise require throws.
                    require(future.resultFuture.isDone)
                } else if (error is CancellationException) {
                    future.resultFuture.cancel(true)
                } else {
                    // Fails the future with the wrapped cause when there is one, so callers see
                    // the underlying error rather than its wrapper.
                    future.resultFuture.setException(error.cause ?: error)
                }
                Unit
            }

            1 -> {
                val error = argument as Throwable?
                val session = payload as WorkSession
                val connection = session.connection
                if (error != null) {
                    session.cache.tryUpdate(ErrorResult(error))
                }
                // Closes the connection only if it was already created, so this cleanup never
                // creates one just to close it.
                if (connection.isInitialized()) {
                    connection.value.close()
                }
                Unit
            }

            2 -> {
                FileSource((payload as ScopeHolder).scope, argument as File)
            }

            else -> {
                argument as IOException
                (payload as JournalState).hasIoErrors = true
                Unit
            }
        }
    }
}
