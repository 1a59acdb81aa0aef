package com.facebook.react.bridge;

import android.content.Context;

/** Stand-in for React Native's application context: the ReactContext the React instance runs in. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context base) {
        super(base);
    }
}
