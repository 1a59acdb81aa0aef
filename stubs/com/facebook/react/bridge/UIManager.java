package com.facebook.react.bridge;

/** Stand-in for React Native's UI manager interface. */
public interface UIManager {}
