package T0;

/** Stand-in for WorkManager's start-stop token (R8-named): one start of a work. */
public class j_2 {
    public final b1.j_2 a;

    public j_2(b1.j_2 id) {
        this.a = id;
    }
}
