package l5;

/** Stand-in for Firebase's deferred handler (R8-named): told the provider once it is there. */
public interface a {
    void d(b provider);
}
