package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;

/** Stand-in for React Native's host; {@code a} is its R8-named UI manager factory. */
public final class ReactNativeHost {
    public static UIManager a(ReactApplicationContext context) {
        return new HostUIManager(context);
    }

    /** Plain stand-in for the renderer's UI manager, bound to the React context it serves. */
    public static final class HostUIManager implements UIManager {
        public final ReactApplicationContext context;

        HostUIManager(ReactApplicationContext context) {
            this.context = context;
        }
    }
}
