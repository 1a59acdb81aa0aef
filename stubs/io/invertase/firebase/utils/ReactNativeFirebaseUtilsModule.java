package io.invertase.firebase.utils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Stand-in for React Native Firebase's utils module: the native module JS knows as RNFBUtilsModule. */
public class ReactNativeFirebaseUtilsModule extends ReactContextBaseJavaModule {
    public ReactNativeFirebaseUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNFBUtilsModule";
    }
}
