/*
 * Exercises the widget sync flow under Robolectric. Widget providers, receivers and the React
 * bridge enqueue unique WorkManager jobs named widget_sync_periodic and widget_sync_oneshot. The
 * worker fetches from a local DashboardServer into the shared widget store and repaints placed
 * widgets. setUp clears the clock receiver's static instance and resets WorkManager through
 * TestHost, so each test starts with no work. sync enqueues work, then polls and reconnects the
 * fake network on each poll, because the work requires a connected network. It stops once every
 * one-shot entry has succeeded.
 */
package ai.rentefen.widgets.sync

import ai.rentefen.R
import ai.rentefen.widgets.NewsWidgetProvider
import ai.rentefen.widgets.SessionCardWidgetProvider
import ai.rentefen.widgets.SessionsClockWidgetProvider
import ai.rentefen.widgets.bridge.WidgetBridgeModule
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.TextView
import androidx.work.NetworkType
import androidx.work.WorkInfo
import app.sessions.SnapshotStore
import app.sessions.WidgetSnapshot
import app.widget.SessionsClockTimeReceiver
import app.widget.WidgetSyncScheduler
import com.facebook.react.bridge.ReactApplicationContext
import dashboard.DashboardServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetSyncTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a value fixed at construction, so it follows the store that is current
     * after setUp resets SnapshotStore.instance.
     */
    private val store get() = SnapshotStore.lock.getWidgetStore(app)

    @Before fun setUp() {
        SessionsClockTimeReceiver.instance = null
        TestHost.start(app)
    }

    /**
     * The worker here reaches the server named by this property. Clearing it keeps a later test
     * from reaching a closed server.
     */
    @After fun tearDown() { System.clearProperty("rentefen.api.base") }

    private fun work(name: String) = TestHost.work(app, name)

    /**
     * start defaults to scheduling a one-shot, but callers can pass any trigger, such as the
     * bridge receiving a token.
     */
    private fun sync(start: () -> Unit = { WidgetSyncScheduler.scheduleOneShot(app) }) {
        start()
        TestHost.waitFor {
            TestHost.connectNetwork(app)
            // isNotEmpty is needed because all on an empty list is true, which would end the wait
            // before any work was enqueued.
            work("widget_sync_oneshot").let { it.isNotEmpty() && it.all { w -> w.state == WorkInfo.State.SUCCEEDED } }
        }
    }

    @Test fun placementSchedulesSyncAndLastRemovalCancelsIt() {
        NewsWidgetProvider().onEnabled(app)
        // single fails if placement enqueued more than one entry under either name.
        val periodic = work("widget_sync_periodic").single()
        val oneShot = work("widget_sync_oneshot").single()
        assertEquals(WorkInfo.State.ENQUEUED, periodic.state)
        assertEquals(NetworkType.CONNECTED, periodic.constraints.requiredNetworkType)
        assertEquals(NetworkType.CONNECTED, oneShot.constraints.requiredNetworkType)
        // A second provider keeps the periodic work (KEEP) and replaces the one-shot (REPLACE).
        SessionCardWidgetProvider().onEnabled(app)
        assertEquals(periodic.id, work("widget_sync_periodic").single { it.state == WorkInfo.State.ENQUEUED }.id)
        // After REPLACE the old one-shot stays listed as cancelled, so the new one is picked out
        // by its ENQUEUED state.
        assertNotEquals(oneShot.id, work("widget_sync_oneshot").single { it.state == WorkInfo.State.ENQUEUED }.id)

        // Both works are cancelled even though SessionCardWidgetProvider was enabled, because no
        // widget of it was placed. Cancelling depends on placed widgets, not on enabled providers.
        NewsWidgetProvider().onDisabled(app)
        assertTrue(work("widget_sync_periodic").all { it.state == WorkInfo.State.CANCELLED })
        assertTrue(work("widget_sync_oneshot").all { it.state == WorkInfo.State.CANCELLED })

        // With a widget of another provider still placed, nothing is cancelled.
        NewsWidgetProvider().onEnabled(app)
        // Placing a widget of another provider is what keeps the periodic work alive through the
        // next onDisabled.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(SessionsClockWidgetProvider::class.java, R.layout.widget_sessions_clock)
        NewsWidgetProvider().onDisabled(app)
        assertTrue(work("widget_sync_periodic").any { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test fun updateSchedulesOneShotOnlyWhenSnapshotIsMissingOrStale() {
        val manager = AppWidgetManager.getInstance(app)
        // fetched_at 10 seconds ago counts as fresh, so onUpdate enqueues nothing.
        store.prefs.edit().putLong("fetched_at", System.currentTimeMillis() - 10_000).commit()
        NewsWidgetProvider().onUpdate(app, manager, intArrayOf())
        assertTrue(work("widget_sync_oneshot").isEmpty())
        // 31 seconds ago counts as stale, so the staleness limit lies between 10 and 31 seconds.
        store.prefs.edit().putLong("fetched_at", System.currentTimeMillis() - 31_000).commit()
        NewsWidgetProvider().onUpdate(app, manager, intArrayOf())
        val first = work("widget_sync_oneshot").single()
        // A missing fetched_at counts as stale as well.
        store.prefs.edit().remove("fetched_at").commit()
        NewsWidgetProvider().onUpdate(app, manager, intArrayOf())
        // Another stale update replaces the pending one-shot, so the enqueued entry has a new id.
        assertNotEquals(first.id, work("widget_sync_oneshot").single { it.state == WorkInfo.State.ENQUEUED }.id)
    }

    @Test fun workerStoresSnapshotClearsAuthFlagAndRepaints() {
        DashboardServer("tok", SESSION, NEWS).use { server ->
            System.setProperty("rentefen.api.base", server.baseUrl)
            // auth_expired starts true so the test can see a successful fetch reset it.
            store.prefs.edit().putString("auth_token", "tok").putBoolean("auth_expired", true).commit()
            val manager = AppWidgetManager.getInstance(app)
            // Recreating views on each update lets getViewFor return the views produced by the
            // worker's repaint.
            shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
            val id = shadowOf(manager).createWidget(NewsWidgetProvider::class.java, R.layout.widget_news_2x2)
            sync()
            val snapshot = store.readSnapshot()!!
            // The session key comes from current, and the next session's name comes from its
            // display_name.
            assertEquals("london", snapshot.session!!.key)
            assertEquals("New York", snapshot.nextSession!!.name)
            // NFP comes from an item using event_id and name, so those keys are read in place of
            // id and title.
            assertEquals(listOf("CPI", "NFP"), snapshot.news.map { it.title })
            assertEquals("open", snapshot.tradingStatus)
            // The stored fetched_at equals the snapshot's own time, and it is what the staleness
            // check in onUpdate reads.
            assertEquals(snapshot.fetchedAt, store.prefs.getLong("fetched_at", 0))
            assertFalse(store.prefs.getBoolean("auth_expired", true))
            assertTrue(server.requests.any { it.endsWith("/api/service/member/dashboard/session/") })
            assertTrue(server.requests.any { it.endsWith("/api/service/member/dashboard/news/widget/") })
            // The first title row of the 2x2 news layout shows the first news title after the
            // repaint.
            val row = shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.widget_news_title_1)!!
            assertEquals("CPI", row.text.toString())
        }
    }

    @Test fun workerKeepsOldSnapshotOnAuthFailureAndNetworkFailure() {
        val old = WidgetSnapshot(null, null, emptyList(), "closed", 1_000L)
        val oldJson = SnapshotStore.json.encodeToString(WidgetSnapshot.serializer(), old)
        // The stored token expired differs from the server's tok, so the first sync meets an auth
        // failure.
        store.prefs.edit().putString("snapshot_json", oldJson).putString("auth_token", "expired").commit()
        DashboardServer("tok", SESSION, NEWS).use { server ->
            System.setProperty("rentefen.api.base", server.baseUrl)
            // The work still ends as SUCCEEDED, since sync waits for that. Even so, the flag is
            // set and the old snapshot is kept.
            sync()
            assertTrue(store.prefs.getBoolean("auth_expired", false))
            assertEquals(old, store.readSnapshot())
        }
        // The server is gone now: a network failure keeps the snapshot and the flag.
        store.prefs.edit().putString("auth_token", "tok").commit()
        // The property still points at the closed server, so the request cannot connect. The work
        // succeeds without changing the snapshot or the flag.
        sync()
        assertEquals(old, store.readSnapshot())
        assertTrue(store.prefs.getBoolean("auth_expired", false))
    }

    @Test fun refreshForcesOneShotAndBootSchedulesAndRegistersClockOnce() {
        // SCREEN_ON is not a boot action, so nothing is scheduled and no clock receiver is
        // registered.
        WidgetBootReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(work("widget_sync_periodic").isEmpty() && work("widget_sync_oneshot").isEmpty())
        assertEquals(null, SessionsClockTimeReceiver.instance)

        // The refresh receiver enqueues a one-shot whatever the action string.
        WidgetRefreshReceiver().onReceive(app, Intent("any.action"))
        assertEquals(1, work("widget_sync_oneshot").size)

        WidgetBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val receiver = SessionsClockTimeReceiver.instance!!
        // Further boot-type actions leave the same clock receiver in place, and only one
        // SessionsClockTimeReceiver stays registered.
        WidgetBootReceiver().onReceive(app, Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED))
        WidgetBootReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertSame(receiver, SessionsClockTimeReceiver.instance)
        assertEquals(1, shadowOf(app).registeredReceivers.count { it.broadcastReceiver is SessionsClockTimeReceiver })
        assertEquals(1, work("widget_sync_periodic").size)
        assertTrue(work("widget_sync_oneshot").any { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test fun bridgeHandsOverTokenAndAsksForRefresh() {
        val bridge = WidgetBridgeModule(ReactApplicationContext(app))
        DashboardServer("tok", SESSION, NEWS).use { server ->
            System.setProperty("rentefen.api.base", server.baseUrl)
            // Handing the token over through the bridge is itself the trigger that starts the
            // one-shot sync.
            sync { bridge.setAuthToken("tok") }
            assertEquals("london", store.readSnapshot()!!.session!!.key)
        }
        val done = work("widget_sync_oneshot").single().id
        // refreshWidgets enqueues a fresh one-shot in place of the finished one.
        bridge.refreshWidgets()
        assertNotEquals(done, work("widget_sync_oneshot").single { it.state == WorkInfo.State.ENQUEUED }.id)
    }

    /**
     * SESSION mixes ISO times with and without an offset and a numeric time. NEWS mixes id and
     * title with event_id and name, and timed with untimed items.
     */
    companion object {
        const val SESSION = """{"data": {"current": "london", "display_name": "London", "time_remaining_minutes": 90,
            "started_at": "2026-12-12T08:00:00Z", "ends_at": 1765555200, "is_overlap": true, "overlap_with": ["New York"],
            "next_session": {"name": "new_york", "display_name": "New York", "starts_at": "2026-12-12T14:30:00+00:00"}}}"""
        const val NEWS = """{"news": [{"id": "1", "title": "CPI", "currency": "USD", "happens_at": 1765546200000},
            {"event_id": "2", "name": "NFP", "currency": "USD"}], "trading_status": "open"}"""
    }
}
