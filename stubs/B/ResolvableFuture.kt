// Stand-in for androidx.concurrent.futures' callback-to-future adapter (R8-named B), whose own classes keep these members private.
package B

import androidx.concurrent.futures.AbstractResolvableFuture

/**
 * A future completed from outside through [set] or [setException].
 */
class ResolvableFuture<V> : AbstractResolvableFuture<V>() {
    public override fun set(value: V?): Boolean = super.set(value)

    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)
}
