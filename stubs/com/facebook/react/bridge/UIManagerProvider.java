package com.facebook.react.bridge;

/** Stand-in for React Native's UI manager provider. */
public interface UIManagerProvider {
    UIManager createUIManager(ReactApplicationContext context);
}
