package b1;

/** Stand-in for WorkManager's generational work id (R8-named). */
public class j_2 {
    public final String a;
    public final int b;

    public j_2(String workSpecId, int generation) {
        this.a = workSpecId;
        this.b = generation;
    }
}
