package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Play Billing's internal logging and response helper. */
public final class t_2 {
    /** A billing response; a is its response code. */
    public static final class Response {
        public final int a;

        Response(int a) {
            this.a = a;
        }
    }

    private t_2() {
    }

    /** Reads the billing response code from an activity result; a missing intent or extras is an error (6). */
    public static Response e(String tag, Intent intent) {
        if (intent == null) {
            h(tag, "Got null intent!");
            return new Response(6);
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            h(tag, "Unexpected null bundle received!");
            return new Response(6);
        }
        Object code = extras.get("RESPONSE_CODE");
        if (code == null) {
            return new Response(0);
        }
        if (code instanceof Integer) {
            return new Response((Integer) code);
        }
        h(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return new Response(6);
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }
}
