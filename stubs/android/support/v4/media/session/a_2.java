package android.support.v4.media.session;

import android.content.Context;

/** Stand-in for the notification library's context holder (R8-named): the application context it was given. */
public final class a_2 {
    public static Context a;
    /** The application context cached by the first Firebase app package. */
    public static Context b;
}
