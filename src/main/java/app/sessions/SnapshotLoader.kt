/*
 * Builds one widget snapshot from two dashboard requests made in parallel with the same client and
 * token, one for session data and one for news. An unauthorized answer from either request ends
 * the load with no snapshot and the auth-expired flag set. Otherwise each body is read with
 * fallbacks between alternative field names. The current session, next session, up to five news
 * items and a trading status are then packed with the fetch time given at construction.
 */
package app.sessions

import okhttp3.OkHttpClient
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

internal class SnapshotLoader(
    private val repository: WidgetRepository,
    private val fetchedAtMs: Long,
    private val client: OkHttpClient,
    private val token: String
) {
    /**
     * Both requests start before either is awaited, so the two loads overlap; an exception thrown
     * in one cancels the other through the coroutine scope.
     */
    suspend fun load(): Result = coroutineScope {
        val sessionDeferred = async { repository.dashboardLoad(client, token, news = false) }
        val newsDeferred = async { repository.dashboardLoad(client, token, news = true) }
        val sessionResult = sessionDeferred.await()
        val newsResult = newsDeferred.await()

        if (sessionResult.unauthorized || newsResult.unauthorized) {
            return@coroutineScope Result(snapshot = null, authExpired = true)
        }

        // Unwrap an optional "data" envelope
        val sessionBody = (sessionResult.body?.get("data") as? JsonObject) ?: sessionResult.body
        val newsBody = (newsResult.body?.get("data") as? JsonObject) ?: newsResult.body

        val session = sessionBody?.let { body ->
            val state = WidgetRepository.readString(body, "current")
            // A missing current field or the value off_hours yields no current session rather than
            // an error.
            if (state != null && state != "off_hours") {
                // A missing or non-integer remaining time becomes Int.MAX_VALUE, so it never
                // counts as ending; 12 minutes gives ending, while 16 or -1 gives active.
                val remaining = (body["time_remaining_minutes"] as? JsonPrimitive)?.intOrNull ?: Int.MAX_VALUE
                val isEnding = remaining in 0..15
                val resolvedState = if (isEnding) "ending" else "active"
                SessionData(
                    key = state,
                    name = WidgetRepository.readString(body, "display_name") ?: state.replaceFirstChar { it.uppercase() },
                    state = resolvedState,
                    startsAtMs = WidgetRepository.readTimestamp(body, "started_at"),
                    endsAtMs = WidgetRepository.readTimestamp(body, "ends_at"),
                    isOverlap = (body["is_overlap"] as? JsonPrimitive)?.booleanOrNull ?: false,
                    overlapWith = (body["overlap_with"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList(),
                    overlapEndsAtMs = WidgetRepository.readTimestamp(body, "overlap_ends_at")
                )
            } else null
        }

        val nextSession = (sessionBody?.get("next_session") as? JsonObject)?.let { body ->
            val key = WidgetRepository.readString(body, "name") ?: WidgetRepository.readString(body, "key")
            key?.let {
                SessionData(
                    key = it,
                    name = WidgetRepository.readString(body, "display_name") ?: WidgetRepository.readString(body, "name") ?: it.replaceFirstChar { char -> char.uppercase() },
                    state = "upcoming",
                    startsAtMs = WidgetRepository.readTimestamp(body, "started_at") ?: WidgetRepository.readTimestamp(body, "starts_at"),
                    endsAtMs = WidgetRepository.readTimestamp(body, "ends_at")
                )
            }
        }

        // The list comes from the first of news, events or items that is an array; elements that
        // are not objects, or that lack an id or a title, are skipped, and only the first five
        // that remain are kept.
        val news = newsBody?.let { body ->
            val array =
                body["news"] as? JsonArray ?: body["events"] as? JsonArray ?: body["items"] as? JsonArray
            array.orEmpty().mapNotNull { element ->
                val item = runCatching { element.jsonObject }.getOrNull() ?: return@mapNotNull null
                val id = WidgetRepository.readString(item, "id") ?: WidgetRepository.readString(item, "event_id") ?: return@mapNotNull null
                val title = WidgetRepository.readString(item, "title") ?: WidgetRepository.readString(item, "name") ?: return@mapNotNull null
                NewsItemData(
                    id = id,
                    title = title,
                    currency = WidgetRepository.readString(item, "currency"),
                    impact = WidgetRepository.readString(item, "impact"),
                    happensAtMs = WidgetRepository.readTimestamp(item, "happens_at") ?: WidgetRepository.readTimestamp(item, "time"),
                    tradingStatus = WidgetRepository.readString(item, "trading_status")
                )
            }.take(5)
        }.orEmpty()

        // Without a news body the status is null; otherwise trading_status wins over status.
        val tradingStatus = newsBody?.let { body ->
            WidgetRepository.readString(body, "trading_status") ?: WidgetRepository.readString(body, "status")
        }

        // fetchedAt comes from the constructor, not from the time the responses arrived.
        Result(
            snapshot = WidgetSnapshot(
                session = session,
                nextSession = nextSession,
                news = news,
                tradingStatus = tradingStatus,
                fetchedAt = fetchedAtMs
            ),
            authExpired = false
        )
    }
}
