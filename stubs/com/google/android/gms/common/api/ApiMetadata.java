package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' ApiMetadata: the calling package, sent along with a remote call. */
public final class ApiMetadata implements Parcelable {
    private final String callingPackage;

    public ApiMetadata(String callingPackage) {
        this.callingPackage = callingPackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callingPackage);
    }
}
