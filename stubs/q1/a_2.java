package q1;

/** Stand-in for a callback-to-future completer (R8-named): the future it completes. */
public class a_2 {
    public final Object t;

    public a_2(Object future) {
        this.t = future;
    }
}
