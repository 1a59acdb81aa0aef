package com.imagepicker;

import android.content.Context;
import com.facebook.react.bridge.Callback;

/** Stand-in for react-native-image-picker's module state (R8-named): the pending JS callback u, the options v and the context t. */
public class b {
    public Callback u;
    public final Object v;
    public final Context t;

    public b(Context context, Object options, Callback callback) {
        this.t = context;
        this.v = options;
        this.u = callback;
    }
}
