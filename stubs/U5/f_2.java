package U5;

/** Stand-in for react-native-webview's web view client (R8-named): the view a it serves. */
public class f_2 {
    public final e_2 a;

    public f_2(e_2 view) {
        this.a = view;
    }
}
