package M;

import android.graphics.Typeface;

/** Stand-in for ResourcesCompat's font callback (R8-named): h delivers a loaded typeface. */
public abstract class b {
    public abstract void onFontRetrieved(Typeface typeface);

    public final void h(Typeface typeface) {
        onFontRetrieved(typeface);
    }
}
