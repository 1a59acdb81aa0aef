package input

/** The editor connection that groups edits into one batch. */
interface EditingConnection {
    /**
     * Pair every beginBatchEdit with one endBatchEdit, even when edits fail.
     */
    fun beginBatchEdit(): Boolean

    fun endBatchEdit(): Boolean
}
