// Stand-in for Fresco's Producer (obfuscated T_2): produces results into a consumer.
package com.facebook.imagepipeline.producers;

public interface T_2 {
    void a(c consumer, U_2 context);
}
