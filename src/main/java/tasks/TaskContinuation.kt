package tasks

import java.io.IOException

/** Runs once a pending task finishes and maps it to the next result. */
fun interface TaskContinuation {
    @Throws(IOException::class)
    fun then(task: PendingTask): Any?
}
