package app.miraren.core.database

import futures.ExecutorAdapter
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The notification core's storage; its writes run one at a time on a background executor. */
object MirarenCoreDatabase {
    /** The write executor. */
    @JvmField
    val writeExecutor: Executor = ExecutorAdapter(Executors.newSingleThreadExecutor())
}
