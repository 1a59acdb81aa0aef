// Stand-in for material's composite date validator operator (obfuscated e_2): whether a list of validators accepts a date.
package com.google.android.material.datepicker;

import java.util.ArrayList;

public interface e_2 {
    boolean e(ArrayList<?> validators, long date);
}
