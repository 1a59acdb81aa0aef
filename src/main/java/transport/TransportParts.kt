package transport

import android.content.Context
import java.util.concurrent.Executor

/** The context transport backends are created in. */
class CreationContext(@JvmField val context: Context)

/** The transport backends available to a context. */
class BackendRegistry(@JvmField val context: Context, @JvmField val creationContext: CreationContext)

/** Schema of the event database of a context. */
class EventSchema(@JvmField val context: Context)

/** Store of pending events of one package. */
class EventStore(@JvmField val schema: EventSchema, @JvmField val packageName: String)

/** Schedules upload work for the events in the store. */
class WorkScheduler(@JvmField val context: Context, @JvmField val store: EventStore, @JvmField val config: Int)

/** Hands events to backends on the executor, queuing them in the store. */
class UploadScheduler(
    @JvmField val executor: Executor,
    @JvmField val registry: BackendRegistry,
    @JvmField val workScheduler: WorkScheduler,
    @JvmField val store: EventStore,
    @JvmField val guard: EventStore,
)

/** Uploads stored events through the backends. */
class Uploader(
    @JvmField val context: Context,
    @JvmField val registry: BackendRegistry,
    @JvmField val store: EventStore,
    @JvmField val workScheduler: WorkScheduler,
    @JvmField val executor: Executor,
    @JvmField val guard: EventStore,
    @JvmField val metricsStore: EventStore,
)

/** Reschedules the stored work when the runtime starts. */
class WorkInitializer(
    @JvmField val executor: Executor,
    @JvmField val store: EventStore,
    @JvmField val workScheduler: WorkScheduler,
    @JvmField val guard: EventStore,
)

/** The transport runtime: scheduler, uploader and work initializer. */
class TransportRuntime(
    @JvmField val scheduler: UploadScheduler,
    @JvmField val uploader: Uploader,
    @JvmField val initializer: WorkInitializer,
)
