package b1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for WorkManager's work launcher (R8-named): stops started work, keeping each stop's reason. */
public class l_2 {
    private final Map<T0.j_2, Integer> stopReasons = new ConcurrentHashMap<>();

    public void v(T0.j_2 token, int reason) {
        stopReasons.put(token, reason);
    }

    /** Why the work of the token was stopped, or null while it was not. */
    public Integer stopReason(T0.j_2 token) {
        return stopReasons.get(token);
    }
}
