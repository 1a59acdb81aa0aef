package T2;

/** Stand-in for Firebase transport's runtime (R8-named): the process-wide uploader d, once initialised. */
public final class q {
    private static volatile q instance;
    public final n d = new n();

    private q() {}

    /** The runtime; throws until b has initialised it. */
    public static q a() {
        q runtime = instance;
        if (runtime == null) throw new IllegalStateException("Not initialized!");
        return runtime;
    }

    public static synchronized void b() {
        if (instance == null) instance = new q();
    }
}
