package app.sessions

import android.content.Context
import android.util.Log
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

class WidgetRepository(private val context: Context) {

    // GETs [url] with token auth. 401/403 flag an expired session; any other
    // failure (network error, non-2xx status, unparseable body) yields an
    // empty result.
    internal fun fetchJson(client: OkHttpClient, url: String, token: String): HttpResult = runCatching {
        val req = Request.Builder()
            .url(url)
            .header("Authorization", "Token $token")
            .header("Accept", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            if (resp.code == 401 || resp.code == 403) {
                // Checked before reading the body, so an auth failure is reported even when the
                // body is unreadable.
                return@use HttpResult(null, authExpired = true)
            }
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) return@use HttpResult(null, authExpired = false)
            // A body that is not a JSON object, or is empty, gives a null body rather than an
            // error, so callers cannot tell it from a failed request.
            val parsed = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()
            HttpResult(parsed, authExpired = false)
        }
    }.getOrElse { t ->
        Log.w("WidgetRepository", "fetchJson failed for $url: ${t.message}")
        HttpResult(null, authExpired = false)
    }

    companion object {
        const val SESSION_URL = "https://api.example/api/service/member/dashboard/session/"
        const val NEWS_URL  = "https://api.example/api/service/member/dashboard/news/widget/"

        // Lenient parser: tolerates unknown fields and type drift between
        // backend versions.
        private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true; isLenient = true }

        /**
         * One shared client, built on first use, so calls reuse its connection pool.
         */
        internal val httpClient: OkHttpClient by lazy { OkHttpClient() }

        // Returns the primitive content as a String, or null if
        // missing/null/non-primitive.
        internal fun JsonObject.readString(key: String): String? =
            (this[key] as? JsonPrimitive)?.contentOrNull

        // Timestamps ship as ISO-8601, epoch seconds, or epoch millis depending
        // on the endpoint. Try each in turn. Returns null on failure.
        internal fun JsonObject.readTimestamp(key: String): Long? {
            val prim = this[key] as? JsonPrimitive ?: return null
            // Numeric value → epoch seconds or millis
            val asLong = prim.longOrNull
            // Values above 1e12 are taken as millis, others as seconds: 1_700_000_000 becomes
            // 1_700_000_000_000, while 1_700_000_000_000 passes through unchanged.
            if (asLong != null) return if (asLong > 1_000_000_000_000L) asLong else asLong * 1000L
            val str = prim.contentOrNull ?: return null
            // ISO-8601 with an explicit offset; a trailing "Z" is rewritten
            // to "+00:00" before parsing.
            return runCatching {
                // A new formatter per call, since SimpleDateFormat keeps mutable state between
                // parses.
                val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                // SimpleDateFormat's XXX pattern is given "+00:00" in place of a trailing Z; only
                // a final Z is replaced, so "2024-01-01T00:00:00Z" parses but fractional seconds
                // fail and yield null.
                val normalized = Pattern.compile("Z$").matcher(str).replaceAll("+00:00")
                fmt.parse(normalized)?.time
            }.getOrNull()
        }
    }
}

data class HttpResult(val body: JsonObject?, val authExpired: Boolean)
