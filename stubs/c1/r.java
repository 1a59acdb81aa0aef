package c1;

/** Stand-in for WorkManager's foreground runnable (R8-named): the work's future s and the worker v asked for its foreground info. */
public class r {
    /** What a worker hands over when asked. */
    public interface Worker {
        Object a();
    }

    public final d1.j_2 s;
    public final Worker v;

    public r(d1.j_2 workFuture, Worker worker) {
        this.s = workFuture;
        this.v = worker;
    }
}
