package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

/** Stand-in for Play Billing's proxy activity: holds the receiver its dialog result is sent to. */
public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver w;
}
