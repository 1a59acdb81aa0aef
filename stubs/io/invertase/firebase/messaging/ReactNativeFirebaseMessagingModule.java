package io.invertase.firebase.messaging;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Stand-in for React Native Firebase's messaging module: the native module JS knows as RNFBMessagingModule. */
public class ReactNativeFirebaseMessagingModule extends ReactContextBaseJavaModule {
    public ReactNativeFirebaseMessagingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNFBMessagingModule";
    }
}
