package l5;

/** Stand-in for Firebase's Provider (R8-named): supplies a value on demand. */
public interface b {
    Object get();
}
