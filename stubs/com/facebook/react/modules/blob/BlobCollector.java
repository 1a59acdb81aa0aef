package com.facebook.react.modules.blob;

import com.facebook.react.bridge.ReactContext;

/** Stand-in for React Native's blob collector: installs the module's collector in the JS context (no JS runtime here). */
public final class BlobCollector {
    private BlobCollector() {}

    public static void a(ReactContext context, BlobModule module) {
        module.collectorContext = context;
    }
}
