package com.facebook.react.internal;

import android.view.Choreographer;

/** Stand-in for React Native's choreographer provider. */
public interface ChoreographerProvider {
    Choreographer getChoreographer();
}
