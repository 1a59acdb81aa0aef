/*
 * Each asset here carries only uri, fileName and type, and options is ignored, whereas the library
 * also reports file size and image dimensions.
 */
package c7;

import android.content.Context;
import android.net.Uri;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for react-native-image-picker's response helpers (R8-named). */
public final class k_2 {
    private k_2() {}

    /** The picker's response: one asset (uri, file name, type) per picked uri. */
    public static Map<String, Object> t(List<?> uris, Object options, Context context) {
        List<Map<String, Object>> assets = new ArrayList<>();
        for (Object item : uris) {
            Uri uri = (Uri) item;
            Map<String, Object> asset = new HashMap<>();
            asset.put("uri", uri.toString());
            asset.put("fileName", uri.getLastPathSegment());
            asset.put("type", context.getContentResolver().getType(uri));
            assets.add(asset);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("assets", assets);
        return response;
    }

    /** The picker's error response. */
    public static Map<String, Object> m(String errorCode, String errorMessage) {
        Map<String, Object> response = new HashMap<>();
        response.put("errorCode", errorCode);
        response.put("errorMessage", errorMessage);
        return response;
    }
}
