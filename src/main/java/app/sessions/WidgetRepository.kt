package app.sessions

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

class WidgetRepository(private val context: Context) {

    // GETs [url] with token auth. 401/403 flag an expired session; any other
    // failure (network error, non-2xx status, unparseable body) yields an
    // empty result.
    fun fetchJson(client: OkHttpClient, url: String, token: String): HttpResult = runCatching {
        val req = Request.Builder()
            .url(url)
            .header("Authorization", "Token $token")
            .header("Accept", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            if (resp.code == 401 || resp.code == 403) {
                // Checked before reading the body, so an auth failure is reported even when the
                // body is unreadable.
                return@use HttpResult(null, unauthorized = true)
            }
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) return@use HttpResult(null, unauthorized = false)
            // A body that is not a JSON object, or is empty, gives a null body rather than an
            // error, so callers cannot tell it from a failed request.
            val parsed = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()
            HttpResult(parsed, unauthorized = false)
        }
    }.getOrElse { t ->
        Log.w("WidgetRepository", "fetchJson failed for $url: ${t.message}")
        HttpResult(null, unauthorized = false)
    }

    /**
     * Loads the session and news documents with the token the app handed over and builds the
     * snapshot. Without a token the sign-in counts as expired.
     */
    suspend fun fetchSnapshot(): Result {
        val token = SnapshotStore.lock.getWidgetStore(context).prefs.getString(TOKEN_KEY, null)
            ?: return Result(snapshot = null, authExpired = true)
        val client = httpClient.newBuilder().addInterceptor(ApiBase).build()
        return SnapshotLoader(this, System.currentTimeMillis(), client, token).load()
    }

    /** GETs the news ([news] true) or the session document on the IO dispatcher. */
    @Suppress("UNCHECKED_CAST")
    suspend fun dashboardLoad(client: OkHttpClient, token: String, news: Boolean): HttpResult {
        val load = DashboardLoadContinuation(this, client, token, null, if (news) 0 else 1)
        val result = withContext(Dispatchers.IO, load as suspend CoroutineScope.() -> HttpResult)
        // A request that failed for another reason than auth fails the whole load, so the stored
        // snapshot stays.
        if (result.body == null && !result.unauthorized) throw IOException("No usable response for the ${if (news) "news" else "session"} document")
        return result
    }

    companion object {
        /** Widget store key of the signed-in user's API token, written by the React Native bridge. */
        const val TOKEN_KEY = "auth_token"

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
        internal fun readString(obj: JsonObject, key: String): String? =
            (obj[key] as? JsonPrimitive)?.contentOrNull

        // Timestamps ship as ISO-8601, epoch seconds, or epoch millis depending
        // on the endpoint. Try each in turn. Returns null on failure.
        internal fun readTimestamp(obj: JsonObject, key: String): Long? {
            val prim = obj[key] as? JsonPrimitive ?: return null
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
