/*
 * Builds a new UploadScheduler on every get(), resolving each dependency from its own provider at
 * that moment; store and guard are both cast to EventStore.
 */
package upload

import java.util.concurrent.Executor
import javax.inject.Provider
import transport.BackendRegistry
import transport.EventStore
import transport.UploadScheduler
import transport.WorkScheduler

/** Builds the upload scheduler from its providers. */
class UploadFactory(
    private val executor: Provider<*>,
    private val registry: Provider<*>,
    private val workScheduler: Provider<*>,
    private val store: Provider<*>,
    private val guard: Provider<*>,
    @JvmField val kind: Int,
) : Provider<Any?> {
    /**
     * A provider that yields the wrong type fails here with ClassCastException, not when the
     * factory is constructed.
     */
    override fun get(): Any? =
        UploadScheduler(
            executor.get() as Executor, registry.get() as BackendRegistry, workScheduler.get() as WorkScheduler,
            store.get() as EventStore, guard.get() as EventStore,
        )
}
