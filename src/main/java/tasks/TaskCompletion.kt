package tasks

/** The writing side of a task: it completes once, with a result or a failure. */
class TaskCompletion {
    private val lock = Object()
    private var complete = false

    var result: Any? = null
        private set

    var exception: Exception? = null
        private set

    val isComplete: Boolean
        get() = synchronized(lock) { complete }

    fun setResult(value: Any?) = finish(value, null)

    fun setException(error: Exception) = finish(null, error)

    private fun finish(value: Any?, error: Exception?) {
        synchronized(lock) {
            // A second completion throws IllegalStateException and leaves the first outcome in
            // place.
            check(!complete) { "Task is already complete" }
            result = value
            exception = error
            complete = true
            // notifyAll must run while holding the monitor, which is why it stays inside
            // synchronized.
            lock.notifyAll()
        }
    }
}
