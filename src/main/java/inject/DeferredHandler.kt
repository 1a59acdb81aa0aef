package inject

/** Receives a provider once the deferred value it stands for becomes available. */
fun interface DeferredHandler {
    /**
     * Called with a provider whose value is now available to get().
     */
    fun handle(provider: Provider)
}
