// Stand-in for Fresco's ResizeAndRotateProducer (obfuscated X_2): runs its input producer on the executor.
package com.facebook.imagepipeline.producers;

import java.util.concurrent.ExecutorService;

public final class X_2 implements T_2 {
    public final ExecutorService executor;
    public final Object decoder;
    public final T_2 input;
    public final boolean enabled;
    public final Object transcoder;

    public X_2(ExecutorService executor, Object decoder, T_2 input, boolean enabled, Object transcoder) {
        this.executor = executor;
        this.decoder = decoder;
        this.input = input;
        this.enabled = enabled;
        this.transcoder = transcoder;
    }

    @Override
    public void a(c consumer, U_2 context) {
        // Results reach the consumer untransformed, because decoder, enabled and transcoder are
        // never read in this stub.
        this.executor.execute(() -> this.input.a(consumer, context));
    }
}
