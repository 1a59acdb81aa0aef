package callbacks

/** Told when a queued entry starts, is delivered or is dropped. */
interface EntryListener {
    /**
     * The event is Any?, so implementations must accept null.
     */
    fun onStarted(event: Any?)

    fun onDelivered(event: Any?)

    fun onDropped(event: Any?)
}
