// Stand-in for a billing-library memoising supplier (obfuscated s1_2): b() computes its value once and then returns it.
package com.google.android.gms.internal.play_billing;

import java.util.concurrent.Callable;

public final class s1_2 {
    private Callable<?> source;
    private Object value;

    public s1_2(Callable<?> source) {
        this.source = source;
    }

    public synchronized Object b() {
        if (source != null) {
            try {
                value = source.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            source = null;
        }
        return value;
    }
}
