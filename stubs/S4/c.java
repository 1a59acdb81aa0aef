package S4;

import java.util.Map;

/** Stand-in for Crashlytics' event metadata (R8-named): session, time in seconds and extra keys. */
public class c {
    public final String sessionId;
    public final long timestampSeconds;
    public final Map<String, String> additionalKeys;

    public c(String sessionId, long timestampSeconds, Map<String, String> additionalKeys) {
        this.sessionId = sessionId;
        this.timestampSeconds = timestampSeconds;
        this.additionalKeys = additionalKeys;
    }
}
