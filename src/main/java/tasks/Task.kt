package tasks

/** The outcome of a finished asynchronous operation: a result on success, else the failure. */
abstract class Task {
    /**
     * Check this first to know whether the result or the exception holds the outcome.
     */
    abstract fun isSuccessful(): Boolean

    abstract fun getResult(): Any?

    abstract fun getException(): Exception?
}
