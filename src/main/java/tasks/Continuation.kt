package tasks

/** Runs once a task finishes and maps it to the next result. */
fun interface Continuation {
    /**
     * The return type is nullable, so a continuation may yield null.
     */
    fun then(task: Task): Any?
}
