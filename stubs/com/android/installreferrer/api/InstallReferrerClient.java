package com.android.installreferrer.api;

import android.content.Context;

/** Stand-in for the Play install referrer client: this device has no Play Store, so a connection answers unavailable. */
public class InstallReferrerClient {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;

    /** Builds a client for a context. */
    public static final class Builder {
        Builder(Context context) {}

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        // This answers unavailable at once, where the library first binds to the Play Store
        // service.
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public void endConnection() {}
}
