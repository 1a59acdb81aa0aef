// Stand-in for Fresco's SettableProducerContext (obfuscated Y_2).
package com.facebook.imagepipeline.producers;

public class Y_2 extends e_2 {
}
