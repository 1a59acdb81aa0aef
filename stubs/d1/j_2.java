/*
 * Unlike WorkManager's settable future, this stub has no listeners and cannot fail: a set or
 * cancel only releases the latch that the get calls wait on.
 */
package d1;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Stand-in for WorkManager's settable future (R8-named): s is null while pending, an a_2 once cancelled, else the value. */
public final class j_2 implements o4.x {
    private static final Object NULL = new Object();
    public volatile Object s;
    private final CountDownLatch done = new CountDownLatch(1);

    /** Sets the value unless already done. */
    public boolean l(Object value) {
        return complete(value == null ? NULL : value);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new a_2(mayInterruptIfRunning));
    }

    private synchronized boolean complete(Object outcome) {
        if (s != null) return false;
        s = outcome;
        done.countDown();
        return true;
    }

    @Override
    public boolean isCancelled() {
        return s instanceof a_2;
    }

    @Override
    public boolean isDone() {
        return s != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        done.await();
        return value();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) throw new TimeoutException();
        return value();
    }

    private Object value() {
        Object outcome = s;
        if (outcome instanceof a_2) throw new CancellationException();
        return outcome == NULL ? null : outcome;
    }
}
