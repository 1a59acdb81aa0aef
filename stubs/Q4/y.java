/*
 * Events stay in memory only and includeAllThreads is ignored, whereas Crashlytics persists each
 * event as a report.
 */
package Q4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Crashlytics' session event writer (R8-named): keeps the events written, in order. */
public class y {
    /** One written event. */
    public static final class Event {
        public final Throwable throwable;
        public final String threadName;
        public final String type;
        public final S4.c metadata;

        Event(Throwable throwable, String threadName, String type, S4.c metadata) {
            this.throwable = throwable;
            this.threadName = threadName;
            this.type = type;
            this.metadata = metadata;
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public void k(Throwable throwable, Thread thread, String type, S4.c metadata, boolean includeAllThreads) {
        events.add(new Event(throwable, thread.getName(), type, metadata));
    }

    public List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
