package Q4;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for Crashlytics' uncaught-exception handler (R8-named): whether it is busy handling a crash. */
public class w {
    public final AtomicBoolean e = new AtomicBoolean(false);
}
