/*
 * Checks the open test, session end and session progress of TradingSessions against each
 * SessionDefinition's time zone, using a New York session across daylight saving and a UTC session
 * that wraps past midnight.
 */
package app.sessions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Instant

class TradingSessionsTest {
    private fun utc(text: String) = Instant.parse(text).toEpochMilli()

    @Test fun sessionsFollowLocalTimeAcrossDaylightSavingAndMidnight() {
        val ny = TradingSessions.sessions.first { it.name == "new_york" }
        // 9:30 New York is 14:30 UTC in winter and 13:30 UTC in summer.
        assertTrue(TradingSessions.isSessionOpen(utc("2026-01-15T14:30:00Z"), ny))
        assertFalse(TradingSessions.isSessionOpen(utc("2026-01-15T14:29:00Z"), ny))
        assertTrue(TradingSessions.isSessionOpen(utc("2026-07-15T13:30:00Z"), ny))
        assertEquals(utc("2026-07-15T20:00:00Z"), TradingSessions.sessionEndMs(utc("2026-07-15T15:00:00Z"), ny, ny.timeZoneId, 0))
        // In winter 17:45 UTC is 12:45 in New York, which is 3.25 hours into the 6.5-hour session
        // from 9:30 to 16:00, so progress is 0.5.
        assertEquals(0.5f, TradingSessions.sessionProgress(utc("2026-01-15T17:45:00Z"), ny, ny.timeZoneId, 0), 0.001f)

        // The assertions treat this session as 22:00 to 06:00 UTC: 06:00 itself counts as closed,
        // and 01:00 is 3 of 8 hours in, giving 0.375.
        val night = SessionDefinition("night", "Night", "UTC", 22, 0, 6)
        assertTrue(TradingSessions.isSessionOpen(utc("2026-01-16T05:59:00Z"), night))
        assertFalse(TradingSessions.isSessionOpen(utc("2026-01-16T06:00:00Z"), night))
        assertEquals(utc("2026-01-16T06:00:00Z"), TradingSessions.sessionEndMs(utc("2026-01-16T01:00:00Z"), night, "UTC", 0))
        assertEquals(0.375f, TradingSessions.sessionProgress(utc("2026-01-16T01:00:00Z"), night, "UTC", 0), 0.001f)
    }
}
