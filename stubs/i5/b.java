package i5;

/** Stand-in for Firebase's event handler (R8-named). */
public interface b {
    void a(a_2 event);
}
