/*
 * Computes trading-session timing from a fixed table of three sessions, each set in its own time
 * zone by a local opening time and a closing hour. Open checks compare the local wall-clock minute
 * with that window. The end and progress helpers rebuild the latest opening in a given zone and
 * shift by whole days to pair it with an end. Each call creates its own Calendar instances, so the
 * object keeps no mutable state.
 */
package app.sessions

import java.util.Calendar
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone

internal object TradingSessions {
    val sessions: List<SessionDefinition> = listOf(
        SessionDefinition("asia", "Asia", "Asia/Tokyo", 9, 0, 18),
        SessionDefinition("london", "London", "Europe/London", 8, 0, 17),
        SessionDefinition("new_york", "New York", "America/New_York", 9, 30, 16)
    )

    val overlapPairs: List<SessionOverlap> = listOf(
        SessionOverlap("Asia-London", listOf("asia", "london")),
        SessionOverlap("London-New York", listOf("london", "new_york"))
    )

    fun activeSessionKeys(nowEpochMs: Long): Set<String> {
        return sessions
            .filter { isSessionOpen(nowEpochMs, it) }
            .map { it.name }
            .toSet()
    }

    /**
     * Hyphens and spaces become underscores before substring matching, so London-NY gives london
     * then new_york; the output order is always asia, london, new_york, and no match gives an
     * empty set.
     */
    fun parseSessionKeys(value: String): LinkedHashSet<String> {
        val normalized = value
            .lowercase(Locale.ROOT)
            .replace('-', '_')
            .replace(' ', '_')
        val keys = linkedSetOf<String>()
        if ("asia" in normalized) keys += "asia"
        if ("london" in normalized) keys += "london"
        // Padding with underscores lets a bare ny match as a word, while sunny does not.
        if ("new_york" in normalized || "_ny_" in "_${normalized}_" || normalized.endsWith("_ny")) {
            keys += "new_york"
        }
        return keys
    }

    fun isSessionOpen(nowEpochMs: Long, session: SessionDefinition): Boolean {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone(session.timeZoneId)).apply {
            timeInMillis = nowEpochMs
        }
        // Seconds are ignored and the end uses only its hour, so 9:30 to 16 is open for minutes
        // 570 until 960.
        val nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        val startMinutes = session.startHourLocal * 60 + session.startMinuteLocal
        val endMinutes = session.endHourLocal * 60
        // A start not before the end crosses midnight: with 22:00 to 6, both 23:00 and 05:00 count
        // as open.
        return if (startMinutes < endMinutes) {
            nowMinutes in startMinutes until endMinutes
        } else {
            // Session wraps past midnight
            nowMinutes >= startMinutes || nowMinutes < endMinutes
        }
    }

    /**
     * The reference instant only picks the calendar date in the session's zone, so the result may
     * fall before or after it.
     */
    fun toEpochMillisAt(referenceEpochMs: Long, session: SessionDefinition, hourLocal: Int, minuteLocal: Int): Long {
        val localNow = Calendar.getInstance(TimeZone.getTimeZone(session.timeZoneId)).apply {
            timeInMillis = referenceEpochMs
        }
        val target = Calendar.getInstance(TimeZone.getTimeZone(session.timeZoneId)).apply {
            clear()
            set(
                localNow.get(Calendar.YEAR),
                localNow.get(Calendar.MONTH),
                localNow.get(Calendar.DAY_OF_MONTH),
                hourLocal,
                minuteLocal,
                0
            )
        }
        return target.timeInMillis
    }

    fun toUtcHourAt(referenceEpochMs: Long, session: SessionDefinition, hourLocal: Int, minuteLocal: Int): Float {
        val targetUtcMillis = toEpochMillisAt(referenceEpochMs, session, hourLocal, minuteLocal)
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            timeInMillis = targetUtcMillis
        }
        // For example, 9:30 in New York during daylight saving time is 13:30 UTC, returned as
        // 13.5.
        return utc.get(Calendar.HOUR_OF_DAY) + (utc.get(Calendar.MINUTE) / 60f)
    }

    /**
     * Start of the session's latest opening at or before [nowMs], on the local calendar of
     * [timeZoneId], so an opening on the previous local day counts for sessions past midnight.
     */
    private fun lastStartMs(nowMs: Long, session: SessionDefinition, timeZoneId: String): Long {
        val start = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId)).apply {
            timeInMillis = nowMs
            set(Calendar.HOUR_OF_DAY, session.startHourLocal)
            set(Calendar.MINUTE, session.startMinuteLocal)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // At 02:00 local with a 22:00 opening, today's 22:00 lies ahead, so yesterday's 22:00 is
        // used instead.
        if (start.timeInMillis > nowMs) start.add(Calendar.DAY_OF_MONTH, -1)
        return start.timeInMillis
    }

    /** End of the session that last opened at or before [nowMs]: the first local end after that opening. */
    fun sessionEndMs(nowMs: Long, session: SessionDefinition, timeZoneId: String, endMinuteLocal: Int): Long {
        val startMs = lastStartMs(nowMs, session, timeZoneId)
        val end = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId)).apply {
            timeInMillis = startMs
            set(Calendar.HOUR_OF_DAY, session.endHourLocal)
            set(Calendar.MINUTE, endMinuteLocal)
        }
        // An end at or before the opening moves one day forward, so 22:00 with end hour 6 ends at
        // 06:00 the next day.
        if (end.timeInMillis <= startMs) end.add(Calendar.DAY_OF_MONTH, 1)
        return end.timeInMillis
    }

    /** Share of the current session elapsed at [nowMs], 0..1 (1 once it has ended). */
    fun sessionProgress(nowMs: Long, session: SessionDefinition, timeZoneId: String, endMinuteLocal: Int): Float {
        val startMs = lastStartMs(nowMs, session, timeZoneId)
        val endMs = sessionEndMs(nowMs, session, timeZoneId, endMinuteLocal)
        // Start 8:00, end 17:00 and now 12:30 give 4.5 of 9 hours, which is 0.5; times past the
        // end clamp to 1.
        return ((nowMs - startMs).toFloat() / (endMs - startMs)).coerceIn(0f, 1f)
    }
}
