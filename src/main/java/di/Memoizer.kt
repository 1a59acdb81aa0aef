/*
 * The first get() call locks the wrapper, builds the value from the delegate and publishes it in a
 * volatile field; later calls read that field without locking.
 */
package di

import javax.inject.Provider

/** Wraps providers so that each builds its value once and then hands out that same value. */
object Memoizer {
    /**
     * Sentinel for "not yet built", so a null result is cached too.
     */
    private val UNSET = Any()

    /**
     * An already wrapped provider is returned as is.
     */
    @JvmStatic
    fun <T> provider(delegate: Provider<T>): Provider<T> =
        if (delegate is Memoized<*>) delegate else Memoized(delegate)

    private class Memoized<T>(private var delegate: Provider<T>?) : Provider<T> {
        @Volatile
        private var instance: Any? = UNSET

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            var result = instance
            if (result === UNSET) {
                synchronized(this) {
                    result = instance
                    if (result === UNSET) {
                        result = delegate!!.get()
                        instance = result
                        delegate = null
                    }
                }
            }
            return result as T
        }
    }
}
