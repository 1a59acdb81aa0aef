// Stand-in for Play services' result converter (obfuscated r): turns an API call's Result into the task's value.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Result;

public interface r {
    Object convert(Result result);
}
