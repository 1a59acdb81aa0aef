package com.facebook.react.bridge;

/** Stand-in for React Native's Callback: a JS function native code calls back once. */
public interface Callback {
    void invoke(Object... args);
}
