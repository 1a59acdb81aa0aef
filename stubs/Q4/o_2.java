package Q4;

/** Stand-in for Crashlytics' controller (R8-named): the open session, the user's keys and the event writer. */
public class o_2 {
    public final S4.m d;
    public final y m;
    /** The uncaught-exception handler, once installed. */
    public w n;
    private volatile String sessionId;

    public o_2(S4.m keys, y writer) {
        this.d = keys;
        this.m = writer;
    }

    /** Opens the session that later events are written under. */
    public void c(String sessionId, boolean onDemand) {
        this.sessionId = sessionId;
    }

    /** The open session's id, or null when none is open. */
    public String f() {
        return sessionId;
    }
}
