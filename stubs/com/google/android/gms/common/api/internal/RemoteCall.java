package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' RemoteCall: a call made on a connected client whose result goes to a task completion. */
public interface RemoteCall<A, R> {
    void accept(A client, R completion) throws android.os.RemoteException;
}
