package com.RNAppleAuthentication;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Stand-in for react-native-apple-authentication's Android module (sign-in service: nothing is signed in): the native module JS knows as RNAppleAuthModuleAndroid. */
public class AppleAuthenticationAndroidModule extends ReactContextBaseJavaModule {
    public AppleAuthenticationAndroidModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNAppleAuthModuleAndroid";
    }
}
