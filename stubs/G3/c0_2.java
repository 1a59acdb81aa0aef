package G3;

/** Stand-in for a WorkManager scheduler (R8-named): the work launcher c it stops work through. */
public class c0_2 {
    public final Object c;

    public c0_2(Object launcher) {
        this.c = launcher;
    }
}
