package T0;

/** Stand-in for WorkManager's execution listener (R8-named): told when a work has run. */
public interface c {
    void a(b1.j_2 id, boolean needsReschedule);
}
