package com.facebook.react.uimanager;

import android.view.View;

/** Stand-in for React Native's ViewManager: makes the native views of one JS component, known by its name. */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
