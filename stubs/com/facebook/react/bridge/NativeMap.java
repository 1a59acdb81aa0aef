package com.facebook.react.bridge;

import java.util.Map;

/** Stand-in for React Native's native map: a map handed across to the JavaScript side. */
public class NativeMap {
    private final Map<String, Object> values;

    public NativeMap(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> toHashMap() {
        return values;
    }
}
