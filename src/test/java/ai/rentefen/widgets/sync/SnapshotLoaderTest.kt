/*
 * Runs SnapshotLoader against a local DashboardServer and checks how session JSON, news JSON and
 * timestamp fields become a WidgetSnapshot. Each load starts its own server and points ApiBase at
 * it through a system property. It then runs the loader with fetch time 42 and the same token the
 * server was built with. tearDown clears the property so a later test cannot reach a closed
 * server.
 */
package ai.rentefen.widgets.sync

import app.sessions.ApiBase
import app.sessions.SnapshotLoader
import app.sessions.WidgetRepository
import dashboard.DashboardServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SnapshotLoaderTest {
    private val repository = WidgetRepository(RuntimeEnvironment.getApplication())
    /**
     * Built once and shared by every load, so the base URL has to come from the property set
     * inside load.
     */
    private val client = OkHttpClient.Builder().addInterceptor(ApiBase).build()

    @After fun tearDown() { System.clearProperty(ApiBase.PROPERTY) }

    /**
     * use closes the server once the loader returns, so each call gets a fresh server serving the
     * given session and news bodies.
     */
    private fun load(session: String, news: String) = DashboardServer("tok", session, news).use { server ->
        System.setProperty(ApiBase.PROPERTY, server.baseUrl)
        runBlocking { SnapshotLoader(repository, 42L, client, "tok").load() }
    }

    /**
     * Puts the fields at the root next to current asia, not under data. For example, 15 sends
     * {"current": "asia", "time_remaining_minutes": 15}.
     */
    private fun state(minutes: String) =
        load("""{"current": "asia", $minutes}""", "{}").snapshot!!.session!!.state

    @Test fun sessionEndsWithinZeroToFifteenMinutesAndOffHoursIsNoSession() {
        // The bounds are inclusive. 0 and 15 give ending, while 16, a negative value and a missing
        // field all give active.
        assertEquals("ending", state(""""time_remaining_minutes": 0"""))
        assertEquals("ending", state(""""time_remaining_minutes": 15"""))
        assertEquals("active", state(""""time_remaining_minutes": 16"""))
        assertEquals("active", state(""""time_remaining_minutes": -1"""))
        assertEquals("active", state(""""x": 1"""))
        // off_hours under data gives no session at all. asia still gets the name Asia even without
        // a display_name.
        assertNull(load("""{"data": {"current": "off_hours"}}""", "{}").snapshot!!.session)
        assertEquals("Asia", load("""{"data": {"current": "asia"}}""", "{}").snapshot!!.session!!.name)
    }

    @Test fun newsKeepsFiveItemsWithIdAndTitle() {
        // Of the eight items, item 2 has no title and item 3 has no id, so both are dropped. The
        // first five that remain are kept: T1 and T4 to T7, which cuts T8.
        val items = (1..8).joinToString(",") { i ->
            when (i) {
                2 -> """{"id": "2"}"""
                3 -> """{"title": "no id"}"""
                else -> """{"id": "$i", "title": "T$i"}"""
            }
        }
        val snapshot = load("{}", """{"data": {"events": [$items], "status": "halted"}}""").snapshot!!
        assertEquals(listOf("T1", "T4", "T5", "T6", "T7"), snapshot.news.map { it.title })
        assertEquals("halted", snapshot.tradingStatus)
        // fetchedAt is the value handed to the loader, not the clock.
        assertEquals(42L, snapshot.fetchedAt)
    }

    @Test fun explicitNullNextSessionAndNewsFallThrough() {
        // next_session and news are present but null. The snapshot gets no next session, and its
        // news is read from items instead.
        val snapshot = load("""{"current": "asia", "next_session": null}""", """{"news": null, "items": [{"id": "1", "title": "T1"}]}""").snapshot!!
        assertNull(snapshot.nextSession)
        assertEquals(listOf("T1"), snapshot.news.map { it.title })
    }

    @Test fun timestampsReadAsSecondsMillisOrIsoOffsets() {
        val body = Json.parseToJsonElement(
            """{"s": 1700000000, "ms": 1700000000000, "z": "2024-01-01T00:00:00Z",
               "off": "2024-01-01T02:00:00+02:00", "frac": "2024-01-01T00:00:00.5Z", "bad": "soon"}"""
        ).jsonObject
        // The seconds value 1700000000 and the millisecond value 1700000000000 read as the same
        // millisecond instant, so the seconds value is scaled by 1000.
        assertEquals(1_700_000_000_000L, WidgetRepository.readTimestamp(body, "s"))
        assertEquals(1_700_000_000_000L, WidgetRepository.readTimestamp(body, "ms"))
        // A Z suffix and a +02:00 offset naming the same instant give equal results, so the offset
        // is applied.
        assertEquals(1_704_067_200_000L, WidgetRepository.readTimestamp(body, "z"))
        assertEquals(1_704_067_200_000L, WidgetRepository.readTimestamp(body, "off"))
        // Fractional seconds, text that is not a date and a missing key all give null rather than
        // throwing.
        assertNull(WidgetRepository.readTimestamp(body, "frac"))
        assertNull(WidgetRepository.readTimestamp(body, "bad"))
        assertNull(WidgetRepository.readTimestamp(body, "missing"))
    }
}
