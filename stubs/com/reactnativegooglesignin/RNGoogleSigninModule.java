package com.reactnativegooglesignin;

import android.app.Activity;
import android.content.Intent;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Stand-in for react-native-google-signin's module (sign-in service: it only opens the sign-in screen). */
public class RNGoogleSigninModule extends ReactContextBaseJavaModule {
    public static final int RC_SIGN_IN = 9001;
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public RNGoogleSigninModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNGoogleSignin";
    }

    /** Opens the sign-in screen from the activity; its result comes back to the activity. */
    public static void a(RNGoogleSigninModule module, Activity activity) {
        activity.startActivityForResult(new Intent(SIGN_IN_ACTION), RC_SIGN_IN);
    }
}
