// Stand-in for Play services measurement's K1_2 (a holder of two settings, b_2 and c).
package com.google.android.gms.internal.measurement;

public final class K1_2 {
    public Object b_2;
    public Object c;
}
