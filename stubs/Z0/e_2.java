package Z0;

/** Stand-in for WorkManager's constraint tracker (R8-named): the current state e. */
public class e_2 {
    public volatile Object e;

    public e_2(Object state) {
        this.e = state;
    }
}
