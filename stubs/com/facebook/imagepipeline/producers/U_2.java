// Stand-in for Fresco's ProducerContext (obfuscated U_2).
package com.facebook.imagepipeline.producers;

public interface U_2 {
}
