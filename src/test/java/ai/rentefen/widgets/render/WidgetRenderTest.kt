/*
 * Renders widgets from a stored snapshot. save writes a WidgetSnapshot as JSON into the widget
 * store's preferences, place creates a widget at a size and lets its provider draw it, and the
 * tests read the returned view by id. setUp starts the test host and makes every update produce a
 * new view, which the clock test relies on to detect repaints. All tests but the last run on real
 * time; the last fixes Robolectric's clock so the overlap table gives known sessions.
 */
package ai.rentefen.widgets.render

import ai.rentefen.R
import ai.rentefen.widgets.CombinedWidgetProvider
import ai.rentefen.widgets.NewsWidgetProvider
import ai.rentefen.widgets.SessionCardWidgetProvider
import ai.rentefen.widgets.SessionWidgetProvider
import ai.rentefen.widgets.SessionsClockWidgetProvider
import ai.rentefen.widgets.sync.TestHost
import ai.rentefen.widgets.sync.WidgetRefreshReceiver
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.sessions.NewsItemData
import app.sessions.SessionData
import app.sessions.SnapshotStore
import app.sessions.WidgetSnapshot
import app.widget.SessionsClockTimeReceiver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import render.WidgetRenderer
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WidgetRenderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)
    /**
     * A getter, so each use asks SnapshotStore for the store again.
     */
    private val store get() = SnapshotStore.lock.getWidgetStore(app)

    @Before fun setUp() {
        TestHost.start(app)
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
    }

    private fun save(snapshot: WidgetSnapshot) {
        val json = SnapshotStore.json.encodeToString(WidgetSnapshot.serializer(), snapshot)
        // commit writes synchronously, so the next placed widget already reads this snapshot.
        store.prefs.edit().putString("snapshot_json", json).commit()
    }

    private fun place(provider: Class<out AppWidgetProvider>, layout: Int, widthDp: Int, heightDp: Int): View {
        val id = shadowOf(manager).createWidget(provider, layout)
        val options = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp)
        }
        manager.updateAppWidgetOptions(id, options)
        // The provider instance the shadow manager created is told of the new size, and the view
        // the manager then holds is returned.
        shadowOf(manager).getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(app, manager, id, options)
        return shadowOf(manager).getViewFor(id)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id)?.visibility == View.VISIBLE
    /**
     * Clicks the view and returns the data URI of the activity that the click started, or null
     * when none started.
     */
    private fun View.opens(id: Int): String? {
        findViewById<View>(id)!!.performClick()
        return shadowOf(app).nextStartedActivity?.dataString
    }

    @Test fun sessionCardShowsCountdownPerSizeAndFallbackStates() {
        val card = R.layout.widget_session_card_2x2
        // With no snapshot saved, the card shows its loading text.
        assertEquals("LOADING…", place(SessionCardWidgetProvider::class.java, card, 300, 120).text(R.id.widget_card_bigtime))

        val now = System.currentTimeMillis()
        // 3_725_900 ms left is 62 minutes 5.9 seconds, which the card shows as 1h 2m, dropping the
        // seconds.
        val london = SessionData("london", "London", "active", now - 3_600_000, now + 3_725_900,
            isOverlap = true, overlapWith = listOf("New York"), overlapEndsAtMs = now + 3_725_900)
        save(WidgetSnapshot(london, null, emptyList(), "open", now))
        val large = place(SessionCardWidgetProvider::class.java, card, 300, 120)
        assertEquals("LONDON", large.text(R.id.widget_card_city))
        assertEquals("1h 2m", large.text(R.id.widget_card_bigtime))
        assertEquals("REMAINING", large.text(R.id.widget_card_suffix))
        assertEquals(true, large.text(R.id.widget_card_secondary).startsWith("WITH NEW YORK · ENDS "))
        assertEquals(true, large.shown(R.id.widget_horizon))
        // The top region opens the active session, and the bottom region opens its overlap partner
        // from the snapshot.
        large.findViewById<View>(R.id.widget_top_region)!!.performClick()
        assertEquals("traderapp://session?focus=london", shadowOf(app).nextStartedActivity.dataString)
        large.findViewById<View>(R.id.widget_bottom_region)!!.performClick()
        assertEquals("traderapp://session?focus=new_york", shadowOf(app).nextStartedActivity.dataString)
        // At 300x60 the secondary line is hidden, and the layout has no halo view at all.
        val slim = place(SessionCardWidgetProvider::class.java, card, 300, 60)
        assertEquals(false, slim.shown(R.id.widget_card_secondary))
        assertEquals(null, slim.findViewById<View>(R.id.widget_halo))

        val upcoming = SessionData("asia", "Asia", "upcoming", now + 545_900, null)
        save(WidgetSnapshot(null, upcoming, emptyList(), null, now))
        val small = place(SessionCardWidgetProvider::class.java, card, 150, 150)
        // Seconds are zero-padded below ten minutes (9m 05s less the time the render took).
        assertEquals(true, Regex("9m 0[0-5]s").matches(small.text(R.id.widget_card_bigtime)))
        assertEquals("UNTIL OPEN", small.text(R.id.widget_card_suffix))

        // An expired sign-in overrides the saved snapshot and shows the sign-in prompt.
        store.setAuthExpired(true)
        val expired = place(SessionCardWidgetProvider::class.java, card, 150, 150)
        assertEquals("STRATEGY TRADER", expired.text(R.id.widget_card_city))
        assertEquals("TAP TO SIGN IN", expired.text(R.id.widget_card_bigtime))
    }

    @Test fun renderAllRepaintsCombinedAndSessionWidgets() {
        place(CombinedWidgetProvider::class.java, R.layout.widget_combined_2x2, 300, 300)
        // Placed before any snapshot exists, the widget shows the loading text until renderAll
        // runs.
        val session = place(SessionWidgetProvider::class.java, R.layout.widget_session, 150, 60)
        assertEquals("LOADING…", session.text(R.id.widget_session_state))
        val now = System.currentTimeMillis()
        val news = (1..4).map { NewsItemData("$it", "N$it", "EUR", null, null, null) }
        val next = SessionData("new_york", "New York", "upcoming", now + 7_200_000, null)
        save(WidgetSnapshot(null, next, news, "market_open", now))
        // renderAll repaints both placed widgets from the saved snapshot without any options
        // change.
        WidgetRenderer.renderAll(app)
        val shadowManager = shadowOf(manager)
        // single() also asserts that exactly one widget of each provider exists.
        val ids = manager.getAppWidgetIds(android.content.ComponentName(app, CombinedWidgetProvider::class.java))
        val repainted = shadowManager.getViewFor(ids.single())
        assertEquals("NEW YORK", repainted.text(R.id.widget_session_name))
        assertEquals("MARKET OPEN", repainted.text(R.id.widget_trading_status))
        // Four items are saved, and the first three fill the three title slots in order.
        assertEquals(listOf("N1", "N2", "N3"), listOf(R.id.widget_news_title_1, R.id.widget_news_title_2, R.id.widget_news_title_3).map { repainted.text(it) })
        val sessionIds = manager.getAppWidgetIds(android.content.ComponentName(app, SessionWidgetProvider::class.java))
        // The next session opens two hours from now, so the state reads UNTIL OPEN.
        assertEquals("UNTIL OPEN", shadowManager.getViewFor(sessionIds.single()).text(R.id.widget_session_state))
    }

    @Test fun clockRepaintsOnTimeChangesOnly() {
        val id = shadowOf(manager).createWidget(SessionsClockWidgetProvider::class.java, R.layout.widget_sessions_clock)
        val receiver = SessionsClockTimeReceiver()
        for ((action, repaints) in listOf("android.intent.action.SCREEN_ON" to false, Intent.ACTION_TIME_TICK to true,
                Intent.ACTION_TIME_CHANGED to true, Intent.ACTION_TIMEZONE_CHANGED to true)) {
            val before = shadowOf(manager).getViewFor(id)
            receiver.onReceive(app, Intent(action))
            // A repaint is detected by identity: views are recreated on every update, so a new
            // view object means an update ran, and SCREEN_ON must leave the old view in place.
            assertEquals(action, repaints, before !== shadowOf(manager).getViewFor(id))
        }
        val face = shadowOf(manager).getViewFor(id).findViewById<ImageView>(R.id.widget_clock_face)!!.drawable
        assertEquals(true, face is BitmapDrawable)
    }

    @Test fun newsPicksLayoutBySizeAndOpensNewsTab() {
        val news = (1..3).map { NewsItemData("$it", "N$it", "USD", null, null, null) }
        save(WidgetSnapshot(null, null, news, "market_closed", System.currentTimeMillis()))
        // The cases pin the size limits: height 70 picks 4x1 and height 71 does not, width 250
        // with height 110 reaches 4x2, and width 249 falls back to 2x2.
        for ((size, layout) in listOf(300 to 300 to R.layout.widget_news_4x2, 250 to 110 to R.layout.widget_news_4x2,
                249 to 300 to R.layout.widget_news_2x2, 300 to 70 to R.layout.widget_news_4x1, 300 to 71 to R.layout.widget_news_2x2)) {
            // Every widget starts on the 2x2 layout; sourceLayoutResId shows which layout the
            // provider chose.
            val view = place(NewsWidgetProvider::class.java, R.layout.widget_news_2x2, size.first, size.second)
            assertEquals("$size", layout, view.sourceLayoutResId)
            assertEquals("MARKET CLOSED", view.text(R.id.widget_trading_status))
            assertEquals("traderapp://news", view.opens(R.id.widget_root))
        }
        // At 300x120, which picks the 4x2 layout, the third title is filled.
        val large = place(NewsWidgetProvider::class.java, R.layout.widget_news_2x2, 300, 120)
        assertEquals("N3", large.text(R.id.widget_news_title_3))
    }

    @Test fun combinedPicksLayoutBySizeAndRegionsOpenTheirTabs() {
        // 4x4 needs both sides at least 250. A height of 249 drops to 4x2, which still holds at
        // 250x110; height 70 gives 4x1, and width 249 gives 2x2 even when tall.
        for ((size, layout) in listOf(250 to 250 to R.layout.widget_combined_4x4, 300 to 249 to R.layout.widget_combined_4x2,
                250 to 110 to R.layout.widget_combined_4x2, 300 to 70 to R.layout.widget_combined_4x1, 249 to 300 to R.layout.widget_combined_2x2)) {
            val view = place(CombinedWidgetProvider::class.java, R.layout.widget_combined_2x2, size.first, size.second)
            assertEquals("$size", layout, view.sourceLayoutResId)
            assertEquals("traderapp://session", view.opens(R.id.widget_session_region))
            assertEquals("traderapp://news", view.opens(R.id.widget_news_region))
        }
        // Clicking the refresh button sends a broadcast that names WidgetRefreshReceiver
        // explicitly.
        place(CombinedWidgetProvider::class.java, R.layout.widget_combined_2x2, 300, 120).findViewById<View>(R.id.widget_refresh)!!.performClick()
        assertEquals(WidgetRefreshReceiver::class.java.name, shadowOf(app).broadcastIntents.last().component?.className)
    }

    /** The card's clock is Robolectric's, so the static overlap table is read at a fixed time. */
    @Config(instrumentedPackages = ["ai.rentefen.widgets.SessionCardWidgetProvider"])
    @Test fun largeCardTakesOverlapPartnerFromTableWhenSnapshotHasNone() {
        // Moves Robolectric's clock to the instant and returns it in epoch milliseconds, so the
        // snapshot times and the card agree.
        fun at(utc: String) = Instant.parse(utc).toEpochMilli().also { SystemClock.setCurrentTimeMillis(it) }
        // Formats in the JVM's default zone, which the expected card times are written in.
        fun hhmm(utc: String) = SimpleDateFormat("HH:mm", Locale.US).format(Date(Instant.parse(utc).toEpochMilli()))
        // 15:00 UTC in January: London and New York are open, Asia is not; the overlap ends when London closes.
        var now = at("2026-01-15T15:00:00Z")
        // The snapshot names no overlap partner, so NEW YORK must come from the table.
        save(WidgetSnapshot(SessionData("london", "London", "active", now - 3_600_000, now + 7_200_000), null, emptyList(), null, now))
        var card = place(SessionCardWidgetProvider::class.java, R.layout.widget_session_card_2x2, 300, 120)
        assertEquals("WITH NEW YORK · ENDS ${hhmm("2026-01-15T17:00:00Z")}", card.text(R.id.widget_card_secondary))
        // Here the bottom region opens the active London session, not the partner as it did when
        // the snapshot carried the overlap.
        assertEquals("traderapp://session?focus=london", card.opens(R.id.widget_bottom_region))

        // 18:00 UTC: New York alone is open, so no partner line.
        now = at("2026-01-15T18:00:00Z")
        save(WidgetSnapshot(SessionData("new_york", "New York", "active", now - 3_600_000, now + 3_600_000), null, emptyList(), null, now))
        assertEquals(false, place(SessionCardWidgetProvider::class.java, R.layout.widget_session_card_2x2, 300, 120).shown(R.id.widget_card_secondary))

        // A closed active session shows the next open once it is at least an hour away.
        val next = SessionData("asia", "Asia", "upcoming", now + 7_200_000, null)
        // The active session carries only an id, a name and a closed status; the next session
        // opens 7_200_000 ms after 18:00 UTC, at 20:00 UTC.
        save(WidgetSnapshot(SessionData("new_york", "New York", "closed"), next, emptyList(), null, now))
        card = place(SessionCardWidgetProvider::class.java, R.layout.widget_session_card_2x2, 300, 120)
        assertEquals("OPENS ${hhmm("2026-01-15T20:00:00Z")}", card.text(R.id.widget_card_secondary))
    }
}
