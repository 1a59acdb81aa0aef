package image.loading;

import java.util.concurrent.Executor;

/**
 * The executors the loader runs its work on.
 */
public final class ExecutorBundle {
    /**
     * Final and set once; no default executor is supplied here.
     */
    public final Executor workExecutor;

    public ExecutorBundle(Executor workExecutor) {
        this.workExecutor = workExecutor;
    }
}
