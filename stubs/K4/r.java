package K4;

/** Stand-in for Firebase components' optional provider (R8-named): empty until a provider is given, once. */
public class r implements l5.b {
    /** The provider that stands for "none given yet". */
    public static final l5.b d = () -> null;
    /** The handler waiting for the provider; cleared when it is told. */
    public l5.a a;
    public volatile l5.b b = d;

    public r(l5.a handler) {
        this.a = handler;
    }

    @Override
    public Object get() {
        return b.get();
    }
}
