package com.google.android.material.datepicker;

import android.widget.TextView;
import java.text.DateFormat;

/** Stand-in for Material's date text watcher (R8-named): the field s showing errors, its format u, the text B and the invalid-date callback A. */
public class C_2 {
    /** Told when the typed date is invalid. */
    public interface OnInvalidDate {
        void a();
    }

    public final TextView s;
    public final DateFormat u;
    public final TextView B;
    public final OnInvalidDate A;

    public C_2(TextView layout, DateFormat dateFormat, TextView text, OnInvalidDate onInvalidDate) {
        this.s = layout;
        this.u = dateFormat;
        this.B = text;
        this.A = onInvalidDate;
    }
}
