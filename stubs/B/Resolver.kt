// Stand-in for androidx.concurrent.futures' callback-to-future adapter (R8-named B), whose own classes keep these members private.
package B

/**
 * Starts the work behind a future and completes it through the [Completer]; the returned value,
 * when not null, tags the future.
 */
fun interface Resolver {
    fun attachCompleter(completer: Completer): Any?
}
