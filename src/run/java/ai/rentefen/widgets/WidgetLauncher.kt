/*
 * Drives every widget provider through the host in one Robolectric run that prints its findings
 * rather than asserting them. place records each created widget, print passes those ids through
 * shows to list what is visible, and settle pumps the main looper until the one-shot sync work
 * ends. The API base property and auth token are set before any widget is placed. The run prints
 * three times, with the server's request count: after placing, after syncing, and after the
 * broadcasts.
 */
package ai.rentefen.widgets

import ai.rentefen.R
import ai.rentefen.widgets.bridge.WidgetBridgeModule
import ai.rentefen.widgets.sync.TestHost
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.work.WorkInfo
import app.sessions.ApiBase
import clockface.ClockFaceRenderer
import com.facebook.react.bridge.ReactApplicationContext
import dashboard.DashboardServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Runs the widgets in their host (Robolectric): the stand-in dashboard, a signed-in token, every
 * widget placed in its sizes, the sync, the boot, refresh and clock broadcasts. Prints what each
 * widget shows and saves the clock face and a card halo under target/.
 * Run: mvn -q -B test -Dtest=WidgetLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetLauncher {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)
    /**
     * Each entry is the provider class name, widget id and a size label, in placing order; print
     * lists them in that order, and the halo is read from the first, the 300x120 session card.
     */
    private val placed = mutableListOf<Triple<String, Int, String>>()

    /**
     * onEnabled runs once per provider, then one widget is created per size pair, given in dp as
     * minimum width and height.
     */
    private fun place(provider: AppWidgetProvider, layout: Int, vararg sizes: Pair<Int, Int>) {
        provider.onEnabled(app)
        for ((w, h) in sizes) {
            val id = shadowOf(manager).createWidget(provider.javaClass, layout)
            val options = Bundle().apply {
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, w)
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, h)
            }
            manager.updateAppWidgetOptions(id, options)
            // The options are stored on the manager and also handed straight to the provider, so
            // it renders for this size.
            provider.onAppWidgetOptionsChanged(app, manager, id, options)
            placed += Triple(provider.javaClass.simpleName, id, "${w}x${h} dp")
        }
    }

    /**
     * Collects visible content depth first: a hidden view hides its whole subtree, empty text is
     * skipped and a bitmap is listed only by its size, so a 64x64 bitmap becomes [image 64x64].
     */
    private fun shows(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotEmpty() })
        view is ImageView && view.drawable is BitmapDrawable ->
            (view.drawable as BitmapDrawable).bitmap.let { listOf("[image ${it.width}x${it.height}]") }
        view is ViewGroup -> (0 until view.childCount).flatMap { shows(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun print(title: String) {
        println("== $title")
        for ((provider, id, size) in placed) {
            println("  $provider #$id $size: ${shows(shadowOf(manager).getViewFor(id)).joinToString(" | ")}")
        }
    }

    private fun save(bitmap: Bitmap, name: String) {
        val file = File("target", name)
        // PNG is lossless, so the quality of 100 has no effect; the target directory must already
        // exist, or opening the stream throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path}")
    }

    /**
     * The lambda is the condition handed to TestHost.waitFor; all on an empty work list is true,
     * so the condition holds as soon as no one-shot sync work is queued.
     */
    private fun settle() = TestHost.waitFor {
        TestHost.connectNetwork(app)
        ShadowLooper.idleMainLooper()
        TestHost.work(app, "widget_sync_oneshot").all { it.state.isFinished }
    }

    @Test fun run() {
        TestHost.start(app)
        // Views are recreated on each update, so every update yields a new view for getViewFor.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        // Timestamps in the payloads are epoch seconds: the session started three hours ago and
        // ends in 75 minutes, matching time_remaining_minutes, and the next session starts two
        // hours from now.
        val now = System.currentTimeMillis() / 1000
        val session = """{"data": {"current": "london", "display_name": "London", "time_remaining_minutes": 75,
            "started_at": ${now - 3 * 3600}, "ends_at": ${now + 75 * 60}, "is_overlap": true, "overlap_with": ["New York"],
            "overlap_ends_at": ${now + 75 * 60}, "next_session": {"name": "new_york", "display_name": "New York", "starts_at": ${now + 2 * 3600}}}}"""
        // The three events are 30, 90 and 150 minutes ahead (1800, 5400 and 9000 seconds).
        val news = """{"news": [{"id": "1", "title": "US CPI m/m", "currency": "USD", "happens_at": ${now + 1800}},
            {"id": "2", "title": "ECB press conference", "currency": "EUR", "happens_at": ${now + 5400}},
            {"id": "3", "title": "BoE rate decision", "currency": "GBP", "happens_at": ${now + 9000}}], "trading_status": "market_open"}"""
        DashboardServer("launcher-token", session, news).use { server ->
            System.setProperty(ApiBase.PROPERTY, server.baseUrl)
            // The token matches the one the server was built with.
            WidgetBridgeModule(ReactApplicationContext(app)).setAuthToken("launcher-token")

            place(SessionCardWidgetProvider(), R.layout.widget_session_card_2x2, 300 to 120, 300 to 60, 150 to 150)
            place(NewsWidgetProvider(), R.layout.widget_news_2x2, 150 to 150, 300 to 60, 300 to 120)
            place(CombinedWidgetProvider(), R.layout.widget_combined_2x2, 150 to 150, 300 to 60, 300 to 120, 300 to 300)
            place(SessionsClockWidgetProvider(), R.layout.widget_sessions_clock, 150 to 150)
            place(SessionWidgetProvider(), R.layout.widget_session, 150 to 60)
            print("placed, before the first sync")
            settle()
            print("after the sync (${server.requests.size} requests)")

            // The boot intent is limited to this package, and the refresh intent is explicit,
            // naming its receiver class.
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
            app.sendBroadcast(Intent(app, ai.rentefen.widgets.sync.WidgetRefreshReceiver::class.java))
            settle()
            app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
            ShadowLooper.idleMainLooper()
            print("after boot, refresh and clock tick (${server.requests.size} requests)")

            save(ClockFaceRenderer.renderCached(720, null, false), "sessions-clock.png")
            val card = shadowOf(manager).getViewFor(placed.first().second)
            // The !! fails the run if the card's layout has no halo view, and the cast fails if
            // its drawable is not a BitmapDrawable.
            save((card.findViewById<ImageView>(R.id.widget_halo)!!.drawable as BitmapDrawable).bitmap, "card-halo.png")
            System.clearProperty(ApiBase.PROPERTY)
        }
    }
}
