package io.invertase.firebase.crashlytics;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Stand-in for React Native Firebase's Crashlytics module: the native module JS knows as RNFBCrashlyticsModule. */
public class ReactNativeFirebaseCrashlyticsModule extends ReactContextBaseJavaModule {
    public ReactNativeFirebaseCrashlyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNFBCrashlyticsModule";
    }
}
