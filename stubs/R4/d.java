package R4;

import java.util.concurrent.Executor;

/** Stand-in for a Crashlytics worker (R8-named): runs submitted work on its executor. */
public class d {
    private final Executor executor;

    public d(Executor executor) {
        this.executor = executor;
    }

    public void a(Runnable work) {
        executor.execute(work);
    }
}
