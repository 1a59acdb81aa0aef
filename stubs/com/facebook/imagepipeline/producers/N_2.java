// Stand-in for Fresco's merged consumers (obfuscated N_2); kind 1 delivers to a ProducerConsumer.
package com.facebook.imagepipeline.producers;

import app.fresco.producers.ProducerConsumer;

public final class N_2 extends c {
    public final int kind;
    public final Object owner;

    public N_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    protected void onNewResultImpl(Object result, int status) {
        ProducerConsumer target = (ProducerConsumer) this.owner;
        target.onNewResult(result, status, target.context);
    }
}
