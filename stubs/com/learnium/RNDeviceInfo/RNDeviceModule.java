package com.learnium.RNDeviceInfo;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Stand-in for react-native-device-info's RNDeviceModule: the native module JS knows as RNDeviceInfo. */
public class RNDeviceModule extends ReactContextBaseJavaModule {
    public RNDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNDeviceInfo";
    }
}
