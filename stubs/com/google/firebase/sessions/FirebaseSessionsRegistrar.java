package com.google.firebase.sessions;

import android.content.Context;
import components.DependencyContainer;
import components.DependencyKey;

/** Stand-in for Firebase Sessions' registrar; {@code a} and {@code b} are its R8-named component factories. */
public final class FirebaseSessionsRegistrar {
    /** The sessions service of the app. */
    public static Object a(DependencyContainer container) {
        return new Sessions(container.get(DependencyKey.of(Context.class)));
    }

    /** The generator of session ids. */
    public static Object b(DependencyContainer container) {
        return new SessionGenerator();
    }

    /** Plain stand-in for the sessions service, bound to the app it was built for. */
    public static final class Sessions {
        public final Context context;

        Sessions(Context context) {
            this.context = context;
        }
    }

    /** Plain stand-in for the generator of session ids. */
    public static final class SessionGenerator {}
}
