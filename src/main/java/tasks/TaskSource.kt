package tasks

/** Completes a task once, with a result or a failure. */
class TaskSource {
    private var complete = false
    private var result: Any? = null
    private var failure: Exception? = null

    val isComplete: Boolean
        get() = synchronized(this) { complete }

    fun setResult(value: Any?) {
        synchronized(this) {
            check(!complete) { "Task is already complete" }
            result = value
            complete = true
        }
    }

    fun setException(e: Exception) {
        synchronized(this) {
            check(!complete) { "Task is already complete" }
            failure = e
            complete = true
        }
    }

    /** The result; throws the failure if the task failed, or IllegalStateException if not complete. */
    fun getResult(): Any? =
        synchronized(this) {
            check(complete) { "Task is not yet complete" }
            failure?.let { throw it }
            result
        }
}
