package com.gantix.JailMonkey;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Stand-in for jail-monkey's JailMonkeyModule: the native module JS knows as JailMonkey. */
public class JailMonkeyModule extends ReactContextBaseJavaModule {
    public JailMonkeyModule(ReactApplicationContext reactContext, boolean warnOnRootBeerFalsePositives) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "JailMonkey";
    }
}
