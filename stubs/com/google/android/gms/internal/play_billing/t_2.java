package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Play Billing's internal logging and response helper. */
public final class t_2 {
    /** A billing response: code a, debug message b. */
    public static final class Response {
        public final int a;
        public final String b;

        Response(int a, String b) {
            this.a = a;
            this.b = b;
        }
    }

    private t_2() {
    }

    /** Reads the billing response from an activity result; a missing intent or extras is an error (6). */
    public static Response e(String tag, Intent intent) {
        if (intent == null) {
            h(tag, "Got null intent!");
            return new Response(6, "An internal error occurred.");
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            h(tag, "Unexpected null bundle received!");
            return new Response(6, "An internal error occurred.");
        }
        Object code = extras.get("RESPONSE_CODE");
        String message = extras.getString("DEBUG_MESSAGE", "");
        if (code == null) {
            return new Response(0, message);
        }
        if (code instanceof Integer) {
            return new Response((Integer) code, message);
        }
        h(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return new Response(6, message);
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }
}
