package com.rnbiometrics;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Stand-in for react-native-biometrics' module: the native module JS knows as ReactNativeBiometrics. */
public class ReactNativeBiometrics extends ReactContextBaseJavaModule {
    public ReactNativeBiometrics(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactNativeBiometrics";
    }
}
