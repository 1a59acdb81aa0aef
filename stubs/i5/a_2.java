package i5;

/** Stand-in for Firebase's event (R8-named): a payload of a type. */
public class a_2 {
    public final Class<?> type;
    public final Object payload;

    public a_2(Class<?> type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
