/*
 * Each get builds a new Uploader from the current values of the seven providers, and the kind
 * argument is ignored.
 */
package androidx.appcompat.widget;

import android.content.Context;
import java.util.concurrent.Executor;
import javax.inject.Provider;
import transport.BackendRegistry;
import transport.EventStore;
import transport.Uploader;
import transport.WorkScheduler;

/** Stand-in for an obfuscated factory that builds the transport uploader from its providers. */
public final class J1 implements Provider<Object> {
    private final Provider<?> context;
    private final Provider<?> registry;
    private final Provider<?> store;
    private final Provider<?> workScheduler;
    private final Provider<?> executor;
    private final Provider<?> guard;
    private final Provider<?> metricsStore;

    public J1(Provider<?> context, Provider<?> registry, Provider<?> store, Provider<?> workScheduler,
            Provider<?> executor, Provider<?> guard, Provider<?> metricsStore, int kind) {
        this.context = context;
        this.registry = registry;
        this.store = store;
        this.workScheduler = workScheduler;
        this.executor = executor;
        this.guard = guard;
        this.metricsStore = metricsStore;
    }

    @Override
    public Object get() {
        return new Uploader((Context) context.get(), (BackendRegistry) registry.get(), (EventStore) store.get(),
            (WorkScheduler) workScheduler.get(), (Executor) executor.get(), (EventStore) guard.get(),
            (EventStore) metricsStore.get());
    }
}
