package util

import com.google.gson.Gson
import java.net.URLEncoder

object JsonUtils {
    /**
     * One instance is shared by every caller, since a built Gson is thread-safe.
     */
    val gson = Gson()

    /** Percent-encodes one URL path segment; a space becomes %20, not +. */
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    /** The message of a server's error body, {"message": …} or {"error": …}; null when it has none. */
    fun errorMessage(body: Map<String, Any?>): String? =
        listOf(body["message"], body["error"]).filterIsInstance<String>().firstOrNull { it.isNotBlank() }
}
