package Y0;

/** Stand-in for WorkManager's constraint listener (R8-named): told the tracked state. */
public interface c {
    void a(Object state);
}
