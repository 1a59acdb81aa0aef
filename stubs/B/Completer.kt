// Stand-in for androidx.concurrent.futures' callback-to-future adapter (R8-named B), whose own classes keep these members private.
package B

/**
 * Hands a resolver the means to complete the future that ViewBehavior.getFuture returned; [tag]
 * names the resolver in the future's description.
 */
class Completer {
    var tag: Any? = null
    var future: SafeFuture? = null
    var cancellationFuture: ResolvableFuture<Void?>? = null

    /**
     * Unlike androidx, a successful set here keeps the references.
     */
    fun set(value: Any?): Boolean = future?.delegate?.set(value) ?: false
}
