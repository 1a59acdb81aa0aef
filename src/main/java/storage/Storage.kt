package storage

import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * A file read and written within [scope].
 */
class FileSource(val scope: CoroutineScope, val file: File)

/**
 * An open connection to a storage that must be closed.
 */
fun interface ResourceHandle {
    fun close()
}

/**
 * The final state of a store whose scope failed.
 */
class ErrorResult(val error: Throwable)

/**
 * The latest state of a store held in memory; once it is an [ErrorResult] it no longer changes.
 */
class StateCache {
    var current: Any? = null
        private set

    fun tryUpdate(state: Any?): Boolean {
        if (current is ErrorResult) return false
        current = state
        return true
    }
}

/**
 * A store's session: its connection, opened on first use, and its state cache.
 */
class WorkSession(val connection: Lazy<ResourceHandle>, val cache: StateCache)
