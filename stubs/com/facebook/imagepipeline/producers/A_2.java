// Stand-in for Fresco's RequestListener2 (obfuscated A_2): start (j), success (d), cancellation (h).
package com.facebook.imagepipeline.producers;

public interface A_2 {
    void j(U_2 context);

    void d(U_2 context);

    void h(U_2 context);
}
