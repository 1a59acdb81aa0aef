// Stand-in for Fresco's image request (obfuscated d_2): the request's source URI.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class d_2 {
    private final Uri sourceUri;

    public d_2(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
