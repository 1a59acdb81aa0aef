package com.google.firebase.installations;

import android.content.Context;
import components.DependencyContainer;
import components.DependencyKey;

/** Stand-in for Firebase Installations' registrar; {@code a} is its R8-named factory of the installations service. */
public final class FirebaseInstallationsRegistrar {
    public static Object a(DependencyContainer container) {
        return new Installations(container.get(DependencyKey.of(Context.class)));
    }

    /** Plain stand-in for the installations service, bound to the app it was built for. */
    public static final class Installations {
        public final Context context;

        Installations(Context context) {
            this.context = context;
        }
    }
}
