package L4;

import androidx.concurrent.futures.AbstractResolvableFuture;

/** Stand-in for Firebase's delegating future (R8-named): completed with a value (k) or a failure (l). */
public final class i_2 extends AbstractResolvableFuture<Object> {
    public boolean k(Object value) {
        return set(value);
    }

    public boolean l(Throwable failure) {
        return setException(failure);
    }
}
