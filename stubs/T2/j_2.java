package T2;

/** Stand-in for Firebase transport's context (R8-named): a backend and a priority. */
public final class j_2 {
    public final String a;
    public final Q2.d_2 c;

    public j_2(String backendName, Q2.d_2 priority) {
        this.a = backendName;
        this.c = priority;
    }

    /** The same backend at the given priority. */
    public j_2 b(Q2.d_2 priority) {
        return new j_2(a, priority);
    }
}
