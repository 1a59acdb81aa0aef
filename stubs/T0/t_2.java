package T0;

/** Stand-in for WorkManager's worker wrapper (R8-named): the future of the worker's result. */
public class t_2 {
    public final d1.j_2 H = new d1.j_2();
}
