package S4;

import java.util.concurrent.atomic.AtomicMarkableReference;

/** Stand-in for Crashlytics' user metadata (R8-named): the user id, marked while not yet written, and its writer. */
public class m {
    public final AtomicMarkableReference<String> z = new AtomicMarkableReference<>(null, false);
    public final R4.e_2 u;
    private volatile String writtenUserId;

    public m(R4.e_2 workers) {
        this.u = workers;
    }

    /** Writes the user id if it changed since the last write. */
    public void b() {
        String userId;
        synchronized (z) {
            if (!z.isMarked()) return;
            userId = z.getReference();
            z.set(userId, false);
        }
        writtenUserId = userId;
    }

    public String getWrittenUserId() {
        return writtenUserId;
    }
}
