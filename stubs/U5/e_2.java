package U5;

import android.content.Context;
import android.webkit.WebView;

/** Stand-in for react-native-webview's web view (R8-named). */
public class e_2 extends WebView {
    public e_2(Context context) {
        super(context);
    }

    /** Loads url unless it is the page already shown. */
    public void c(String url, String currentUrl) {
        if (!url.equals(currentUrl)) loadUrl(url);
    }
}
