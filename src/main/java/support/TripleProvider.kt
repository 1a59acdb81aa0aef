package support

import android.content.Context
import javax.inject.Provider
import transport.EventStore
import transport.WorkScheduler

/** Builds the work scheduler from the context, the event store and the scheduling config. */
class TripleProvider(
    private val context: Provider<*>,
    private val store: Provider<*>,
    private val config: Provider<*>,
    @JvmField val kind: Int,
) : Provider<Any?> {
    override fun get(): Any? = WorkScheduler(context.get() as Context, store.get() as EventStore, config.get() as Int)
}
