// Stand-in for Fresco's BaseProducerContext (obfuscated e_2): the request's extras and its cancellation.
package com.facebook.imagepipeline.producers;

import java.util.HashMap;
import java.util.Map;

public class e_2 implements U_2 {
    public final Map<String, Object> f = new HashMap<>();
    private volatile boolean cancelled;

    public final void e() {
        this.cancelled = true;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }
}
