package T2;

/** Stand-in for a Firebase transport (R8-named): the transport context s it sends under. */
public class o {
    public final Object s;

    public o(j_2 context) {
        this.s = context;
    }
}
