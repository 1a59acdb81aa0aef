package Q4;

/** Stand-in for Firebase Crashlytics' entry point (R8-named): the crash-report controller it drives. */
public class u_2 {
    public final o_2 h;

    public u_2(o_2 controller) {
        this.h = controller;
    }
}
