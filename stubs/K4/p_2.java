package K4;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Firebase components' lazy set (R8-named): providers queue in a until the values set b exists. */
public class p_2 {
    public final Set<l5.b> a = ConcurrentHashMap.newKeySet();
    public volatile Set<Object> b;

    public p_2(Collection<l5.b> providers) {
        a.addAll(providers);
    }
}
