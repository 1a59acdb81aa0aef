package X4;

/** Stand-in for Crashlytics' report queue (R8-named): the transport h its reports go through. */
public class c {
    public final T2.o h;

    public c(T2.o transport) {
        this.h = transport;
    }
}
