package futures

import java.util.concurrent.Executor

/** Runs commands on the executor it wraps. */
class ExecutorAdapter(private val executor: Executor) : Executor {
    override fun execute(command: Runnable) {
        // Commands pass straight through, so ordering and threads are the wrapped executor's.
        executor.execute(command)
    }
}
