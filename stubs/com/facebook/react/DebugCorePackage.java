package com.facebook.react;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for React Native's debug core package; {@code c} is its R8-named module info provider. */
public final class DebugCorePackage {
    /** The package's native modules: name to implementing class. */
    public static Map<String, String> c() {
        Map<String, String> modules = new HashMap<>();
        modules.put("JSCHeapCapture", "com.facebook.react.devsupport.JSCHeapCapture");
        return modules;
    }
}
