/*
 * Returns only topChange (bubbling) and topLayout (direct), while React Native's default event
 * types list many more.
 */
package com.facebook.react.runtime;

import com.facebook.react.bridge.NativeMap;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for React Native's instance; {@code b} is its R8-named source of the default UI event types. */
public final class ReactInstance {
    public static NativeMap b() {
        Map<String, Object> bubbling = new HashMap<>();
        Map<String, Object> phased = new HashMap<>();
        phased.put("bubbled", "onChange");
        phased.put("captured", "onChangeCapture");
        Map<String, Object> change = new HashMap<>();
        change.put("phasedRegistrationNames", phased);
        bubbling.put("topChange", change);
        Map<String, Object> direct = new HashMap<>();
        Map<String, Object> layout = new HashMap<>();
        layout.put("registrationName", "onLayout");
        direct.put("topLayout", layout);
        Map<String, Object> types = new HashMap<>();
        types.put("bubblingEventTypes", bubbling);
        types.put("directEventTypes", direct);
        return new NativeMap(types);
    }
}
