// Stand-in for an obfuscated analytics event logger (d_2): logs one event's parameters.
package androidx.customview.widget;

import android.os.Bundle;

public interface d_2 {
    void print(Bundle bundle);
}
