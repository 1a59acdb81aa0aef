// Stand-in for Fresco's BaseConsumer (obfuscated c): takes results until the last one.
package com.facebook.imagepipeline.producers;

public abstract class c {
    private boolean finished;

    /** Whether a status marks the last result. */
    public static boolean a(int status) {
        return (status & 1) == 1;
    }

    public final void onNewResult(Object result, int status) {
        synchronized (this) {
            if (this.finished) {
                return;
            }
            this.finished = a(status);
        }
        // Exceptions propagate here, where Fresco's BaseConsumer catches them into
        // onUnhandledException.
        onNewResultImpl(result, status);
    }

    protected abstract void onNewResultImpl(Object result, int status);
}
