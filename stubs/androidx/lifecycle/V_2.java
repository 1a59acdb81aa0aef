// Stand-in for androidx's ViewModel (obfuscated V_2).
package androidx.lifecycle;

public abstract class V_2 {
}
