package com.oblador.keychain;

import android.os.Build;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Stand-in for react-native-keychain's KeychainModule: picks its best cipher storage when warmed up. */
public class KeychainModule extends ReactContextBaseJavaModule {
    private volatile String bestCipherStorage;
    private volatile Thread warmedUpOn;

    public KeychainModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNKeychainManager";
    }

    /** Chooses the cipher storage once, off the JS thread, so the first keychain call does not pay for it. */
    public void internalWarmingBestCipher() {
        bestCipherStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? "KeystoreAESGCM_NoAuth" : "FacebookConceal";
        warmedUpOn = Thread.currentThread();
    }

    /** The thread that warmed the module up, or null while it has not been. */
    public Thread getWarmedUpOn() {
        return warmedUpOn;
    }
}
