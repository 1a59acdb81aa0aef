package com.facebook.react.uimanager;

import com.facebook.react.bridge.NativeMap;

/** Stand-in for React Native's UI constants binding: only its provider of default event types. */
public final class UIConstantsProviderBinding {
    public interface DefaultEventTypesProvider {
        NativeMap getDefaultEventTypes();
    }
}
