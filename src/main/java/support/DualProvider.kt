package support

import android.content.Context
import javax.inject.Provider
import transport.BackendRegistry
import transport.CreationContext

/** Builds the transport backend registry from the context and the creation context. */
class DualProvider(
    private val context: Provider<*>,
    private val creationContext: Provider<*>,
    @JvmField val kind: Int,
    @JvmField val flag: Boolean,
) : Provider<Any?> {
    override fun get(): Any? = BackendRegistry(context.get() as Context, creationContext.get() as CreationContext)
}
