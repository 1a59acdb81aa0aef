package com.facebook.react.modules.core;

import android.view.Choreographer;
import com.facebook.react.internal.ChoreographerProvider;

/** Stand-in for React Native's choreographer wrapper: takes its choreographer from the provider on the UI thread. */
public class ReactChoreographer {
    private volatile Choreographer choreographer;

    public static void c(ReactChoreographer reactChoreographer, ChoreographerProvider provider) {
        reactChoreographer.choreographer = provider.getChoreographer();
    }

    public Choreographer getChoreographer() {
        return choreographer;
    }
}
