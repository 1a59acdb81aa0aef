package com.swmansion.gesturehandler;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the gesture handler package; {@code a} and {@code b} are its R8-named module info providers. */
public final class RNGestureHandlerPackage {
    /** The package's native modules: name to implementing class. */
    public static Map<String, String> a() {
        Map<String, String> modules = new HashMap<>();
        modules.put("RNGestureHandlerModule", "com.swmansion.gesturehandler.react.RNGestureHandlerModule");
        return modules;
    }

    /** The package's view managers: name to implementing class. */
    public static Map<String, String> b() {
        Map<String, String> managers = new HashMap<>();
        managers.put("RNGestureHandlerRootView", "com.swmansion.gesturehandler.react.RNGestureHandlerRootViewManager");
        return managers;
    }
}
