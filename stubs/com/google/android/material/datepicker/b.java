// Stand-in for material's date validator (obfuscated b): whether a date (ms since the epoch) may be picked.
package com.google.android.material.datepicker;

public interface b {
    boolean d(long date);
}
