package T0;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for WorkManager's processor (R8-named): its execution listeners, guarded by the lock k. */
public class e_2 {
    public final Object k = new Object();
    public final List<c> j = new ArrayList<>();
}
