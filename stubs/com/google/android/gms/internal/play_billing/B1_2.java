// Stand-in for a Play Billing internal future (com.google.android.gms.internal.play_billing, obfuscated B1_2).
package com.google.android.gms.internal.play_billing;

/** A future whose state field is swapped atomically through a field updater. */
public class B1_2 {
    public volatile Object value;
}
