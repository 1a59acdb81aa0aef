package com.google.firebase.datatransport;

import android.content.Context;
import components.DependencyContainer;
import components.DependencyKey;

/** Stand-in for Firebase's data-transport registrar; {@code a b c} are its R8-named transport factory components. */
public final class TransportRegistrar {
    /** The default transport factory. */
    public static Object a(DependencyContainer container) {
        return new TransportFactory(container.get(DependencyKey.of(Context.class)), "cct");
    }

    /** The factory for the legacy backend. */
    public static Object b(DependencyContainer container) {
        return new TransportFactory(container.get(DependencyKey.of(Context.class)), "legacy-cct");
    }

    /** The factory for the current backend. */
    public static Object c(DependencyContainer container) {
        return new TransportFactory(container.get(DependencyKey.of(Context.class)), "cct");
    }

    /** Plain stand-in for a transport factory: the app and the backend its transports send to. */
    public static final class TransportFactory {
        public final Context context;
        public final String backendName;

        TransportFactory(Context context, String backendName) {
            this.context = context;
            this.backendName = backendName;
        }
    }
}
