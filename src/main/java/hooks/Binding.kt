package hooks

import android.content.Context
import javax.inject.Provider
import transport.CreationContext
import transport.EventSchema

/**
 * Binds a part to the context it is built from (kind 9 the creation context, kind 11 the event
 * schema) and keeps the callbacks registered on it.
 */
class Binding(@JvmField val kind: Int, private val context: Provider<*>?) : Provider<Any?> {
    private val callbacks = ArrayList<Runnable>()

    fun register(callback: Runnable) {
        // Adds lock on the list, since callbacks may be registered from several threads.
        synchronized(callbacks) { callbacks.add(callback) }
    }

    override fun get(): Any? {
        // context must be set before get(), or the !! throws, and it must yield a Context.
        val appContext = context!!.get() as Context
        return when (kind) {
            9 -> CreationContext(appContext)
            11 -> EventSchema(appContext)
            else -> throw IllegalStateException("Binding kind $kind builds nothing")
        }
    }
}
