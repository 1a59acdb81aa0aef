package com.facebook.react.modules.blob;

import com.facebook.react.bridge.ReactContext;

/** Stand-in for React Native's blob module: the context its blob collector was installed in. */
public class BlobModule {
    volatile ReactContext collectorContext;

    public ReactContext getCollectorContext() {
        return collectorContext;
    }
}
