package transport

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Provider

/** Provides the single background thread transport work runs on. */
class ExecutorModule private constructor() : Provider<Executor> {
    /**
     * Each get() creates a new single-thread executor, so two calls give two threads.
     */
    override fun get(): Executor = Executors.newSingleThreadExecutor()

    companion object {
        @JvmField
        val INSTANCE = ExecutorModule()
    }
}
