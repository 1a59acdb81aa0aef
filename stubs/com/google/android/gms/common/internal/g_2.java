package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for Play services' GmsClient: a client holding the service interface of its bound binder. */
public abstract class g_2 {
    private final Context context;
    private IInterface service;

    protected g_2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Called when the service binds; wraps its binder in the client's service interface. */
    public void onServiceConnected(IBinder binder) {
        service = createServiceInterface(binder);
    }

    protected abstract IInterface createServiceInterface(IBinder binder);

    public IInterface getService() {
        if (service == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return service;
    }
}
