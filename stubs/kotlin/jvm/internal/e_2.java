// Stand-in for Kotlin's class-based declaration container (obfuscated e_2): a() gives the Java class.
package kotlin.jvm.internal;

public interface e_2 {
    Object a();
}
