package datasource

/**
 * A source of one result set by its producer. The source finishes on its last result; every result
 * that is replaced, refused or left when the source closes is handed to [onDispose].
 */
abstract class BaseDataSource<T> {
    var extras: Map<String, Any?>? = null

    private var result: T? = null
    private var finished = false
    private var closed = false

    @Synchronized
    fun isFinished(): Boolean = finished

    open fun getResult(): T? = synchronized(this) { result }

    /** Stores [value] unless the source is closed or finished; true when it was stored. */
    protected fun setResult(value: T?, isLast: Boolean, extras: Map<String, Any?>?): Boolean {
        val dropped: T?
        val stored: Boolean
        // Only the state change is locked. onDispose runs after the lock is released, so a slow or
        // re-entrant onDispose never runs under this source's lock.
        synchronized(this) {
            stored = !closed && !finished
            if (stored) {
                finished = isLast
                dropped = result
                result = value
                this.extras = extras
            } else {
                // A refused value is disposed at once, so the producer must not use it afterwards.
                dropped = value
            }
        }
        if (dropped != null) onDispose(dropped)
        return stored
    }

    /** Closes the source and disposes its result; false when it was already closed. */
    open fun close(): Boolean {
        val dropped: T?
        synchronized(this) {
            // A second close returns false and disposes nothing.
            if (closed) return false
            closed = true
            dropped = result
            result = null
        }
        if (dropped != null) onDispose(dropped)
        return true
    }

    protected open fun onDispose(result: T) {}
}
