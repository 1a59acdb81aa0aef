package L4;

import android.os.StrictMode;

/** Stand-in for Firebase's thread factory (R8-named): the priority and StrictMode policy of its threads. */
public class a_2 {
    public final int c;
    public final StrictMode.ThreadPolicy d;

    public a_2(int priority, StrictMode.ThreadPolicy policy) {
        this.c = priority;
        this.d = policy;
    }
}
