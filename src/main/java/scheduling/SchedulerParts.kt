package scheduling

import java.util.concurrent.Executor
import javax.inject.Provider
import transport.EventStore
import transport.WorkInitializer
import transport.WorkScheduler

/** The providers a work initializer is built from. */
class SchedulerParts : Provider<Any?> {
    lateinit var executor: Provider<*>
    lateinit var store: Provider<*>
    lateinit var scheduler: Provider<*>
    lateinit var guard: Provider<*>

    override fun get(): Any? =
        WorkInitializer(
            executor.get() as Executor, store.get() as EventStore, scheduler.get() as WorkScheduler,
            guard.get() as EventStore,
        )
}
