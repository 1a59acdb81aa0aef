package R4;

/** Stand-in for Crashlytics' workers (R8-named): the disk-write worker. */
public class e_2 {
    public final d b;

    public e_2(d diskWrite) {
        this.b = diskWrite;
    }
}
