package ai.rentefen.widgets

import ai.rentefen.R
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.google.android.gms.internal.auth.WidgetViews
import display.WidgetSize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.PI
import app.widget.WidgetSyncScheduler
import app.sessions.OverlapDetails
import app.sessions.SnapshotStore
import app.sessions.TradingSessions

/**
 * Home-screen widget showing the current trading session.
 *
 * Size modes (decided from Bundle options when provided):
 *  - LARGE (4×2): city + bigtime + suffix + secondary line + halo + horizon
 *  - SLIM  (4×1): city + bigtime + suffix
 *  - SMALL (2×2): city + bigtime + suffix + halo + horizon
 *
 * Auth-expired: when the snapshot or the stored auth_expired flag is set,
 * the widget shows "STRATEGY TRADER / TAP TO SIGN IN".
 *
 * Tap behavior: the top region opens traderapp://session (with ?focus=<session_key>
 * when a session is known); in LARGE mode the bottom region deep-links to the
 * first overlap partner.
 */
class SessionCardWidgetProvider : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        // Periodic sync is set up when the first widget is placed, and a one-shot fetch fills it
        // without waiting for the first period.
        WidgetSyncScheduler.schedulePeriodicSync(context)
        // Kick an immediate one-shot fetch.
        WidgetSyncScheduler.scheduleOneShot(context, expedited = true)
    }

    override fun onDisabled(context: Context) {
        // Runs when the last widget of this provider is removed.
        WidgetSyncScheduler.cancelWorkersIfNoWidgets(context)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        val store = SnapshotStore.lock.getWidgetStore(context)
        store.readSnapshot()

        for (widgetId in appWidgetIds) {
            val options = appWidgetManager.getAppWidgetOptions(widgetId)
            updateWidget(context, appWidgetManager, widgetId, options)
        }

        // Checked after rendering, so the widgets show stored data at once while a fetch is
        // scheduled only if that data is stale.
        WidgetSyncScheduler.scheduleIfStale(context, store)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        updateWidget(context, appWidgetManager, appWidgetId, newOptions)
    }

    companion object {

        fun updateWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            options: Bundle?,
        ) {
            val store = SnapshotStore.lock.getWidgetStore(context)
            val snapshot = store.readSnapshot()

            // The option keys are the values of AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH and
            // OPTION_APPWIDGET_MIN_HEIGHT, in dp.
            val minWidth = options?.getInt("appWidgetMinWidth") ?: 0
            val minHeight = options?.getInt("appWidgetMinHeight") ?: 0

            // Three size modes:
            // - LARGE (width ≥ 250dp and height ≥ 110dp): city + bigtime + secondary + halo + horizon.
            // - SLIM  (height 1..70dp): city + bigtime, no halo, no horizon, no secondary text.
            // - SMALL (everything else): city + bigtime + halo + horizon.
            val (layoutRes, sizeMode) = when {
                // LARGE is checked first so a tall-and-wide widget is never classed as SLIM. A
                // missing options Bundle yields 0 for both sizes, which falls through to SMALL
                // because 0 is outside 1..70.
                minWidth >= 250 && minHeight >= 110 -> Pair(R.layout.widget_session_card_4x2, WidgetSize.LARGE)
                minHeight in 1..70                   -> Pair(R.layout.widget_session_card_4x1, WidgetSize.SLIM)
                else                                 -> Pair(R.layout.widget_session_card_2x2, WidgetSize.SMALL)
            }

            val views = RemoteViews(context.packageName, layoutRes)

            // ── Auth-expired override ───────────────────────────────────────
            // Either the snapshot or the stored flag can mark the sign-in as expired.
            val isAuthExpired = snapshot?.authExpired == true ||
                store.prefs.getBoolean("auth_expired", false)
            if (isAuthExpired) {
                views.setTextViewText(R.id.widget_card_city, "STRATEGY TRADER")
                views.setTextViewText(R.id.widget_card_bigtime, "TAP TO SIGN IN")
                // The text-size call is wrapped so a failure on some launchers still leaves the
                // sign-in text in place.
                runCatching {
                    views.setTextViewTextSize(R.id.widget_card_bigtime, TypedValue.COMPLEX_UNIT_SP, 16f)
                }
                // Suffix and secondary are hidden explicitly because RemoteViews start from the
                // layout defaults and the layout may show them.
                views.setViewVisibility(R.id.widget_card_suffix, View.GONE)
                views.setViewVisibility(R.id.widget_card_secondary, View.GONE)
            } else {
                // ── Normal path ─────────────────────────────────────────────
                if (snapshot == null) {
                    // No snapshot yet: show a minimal "loading" state instead of
                    // rendering defaults as if they were real data.
                    views.setTextViewText(R.id.widget_card_city, "MARKETS")
                    views.setTextViewText(R.id.widget_card_bigtime, "LOADING…")
                    runCatching {
                        views.setTextViewTextSize(R.id.widget_card_bigtime, TypedValue.COMPLEX_UNIT_SP, 16f)
                    }
                    views.setViewVisibility(R.id.widget_card_suffix, View.GONE)
                    views.setViewVisibility(R.id.widget_card_secondary, View.GONE)
                } else {
                    val active = snapshot.session
                    val upcoming = snapshot.nextSession
                    val effective = active ?: upcoming
                    // With no active session the state comes from the upcoming one, and "closed"
                    // is used only when neither exists.
                    val state = active?.state ?: if (upcoming != null) upcoming.state else "closed"

                    val cityName = (active?.name ?: upcoming?.name ?: "MARKETS")
                        .uppercase()
                    // Only "active" and "ending" count as open. The halo color mapping also
                    // accepts "open" and "closing", but those states still get the closed suffix,
                    // countdown target and halo hue here.
                    val isOpen = state == "active" || state == "ending"
                    val suffixText = if (isOpen) "REMAINING" else "UNTIL OPEN"
                    val bigTimeText = if (effective == null) {
                        "—"
                    } else {
                        // Open sessions count down to their end; otherwise count down
                        // to the upcoming session's open.
                        val targetMs = if (isOpen) active?.endsAtMs else upcoming?.startsAtMs
                        if (targetMs == null) {
                            "—"
                        } else {
                            // Past targets clamp to zero so the countdown never shows negative
                            // values. Example: 3,725,000 ms left gives h=1, m=2, s=5 and renders
                            // "1h 2m". 545,000 ms gives "9m 05s".
                            var remaining = targetMs - System.currentTimeMillis()
                            if (remaining < 0) remaining = 0
                            val totalSec = remaining / 1000
                            val h = totalSec / 3600
                            val m = (totalSec % 3600) / 60
                            val s = totalSec % 60
                            when {
                                remaining == 0L -> "0m"
                                // Seconds are shown only below 10 minutes.
                                h > 0 -> "${h}h ${m}m"
                                m >= 10 -> "${m}m"
                                else -> "${m}m ${s.toString().padStart(2, '0')}s"
                            }
                        }
                    }
                    views.setTextViewText(R.id.widget_card_city, cityName)
                    views.setTextViewText(R.id.widget_card_bigtime, bigTimeText)
                    views.setTextViewText(R.id.widget_card_suffix, suffixText)
                    views.setViewVisibility(R.id.widget_card_suffix, View.VISIBLE)

                    // ── Secondary info line (LARGE only) ───────────────────
                    // Overlap partner while open, upcoming-open time otherwise.
                    val secondaryText: String? = if (active != null || upcoming != null) {
                        val overlapPartners = active?.overlapWith.orEmpty()
                        if (isOpen && active != null) {
                            // Without overlap data on the active session, a partner is found from
                            // the static overlap table at the current time. The active session's
                            // own name is skipped case-insensitively so it is never listed as its
                            // own partner.
                            val partner = if (!active.isOverlap || overlapPartners.isEmpty()) {
                                findOpenOverlap(System.currentTimeMillis())?.let { overlap ->
                                    overlap.displayNames
                                        .firstOrNull { !it.equals(active.name, ignoreCase = true) }
                                        ?.let { Triple(it, overlap.endsAtMs, true) }
                                }
                            } else {
                                // The snapshot's overlap list is non-empty on this branch, so
                                // first() cannot throw.
                                Triple(overlapPartners.first(), active.overlapEndsAtMs, true)
                            }
                            if (partner != null) {
                                val partnerName = partner.first.uppercase()
                                val endsText = partner.second?.let {
                                    // Times are formatted in the device's default time zone.
                                    // Locale.US keeps the digits ASCII regardless of the device
                                    // language.
                                    SimpleDateFormat("HH:mm", Locale.US).format(Date(it))
                                }
                                if (endsText != null) {
                                    "WITH $partnerName · ENDS $endsText"
                                } else {
                                    "WITH $partnerName"
                                }
                            } else null
                        } else {
                            // Only show "OPENS HH:MM" when the open is at least an hour away.
                            val openAt = upcoming?.startsAtMs
                            val nowMs = System.currentTimeMillis()
                            // Opens less than one hour (3,600,000 ms) away are left to the
                            // countdown alone, so the secondary line would only repeat the big
                            // time.
                            val isImminent = openAt != null && (openAt - nowMs) < 3_600_000L
                            if (openAt != null && !isImminent) {
                                val fmt = SimpleDateFormat("HH:mm", Locale.US)
                                "OPENS ${fmt.format(Date(openAt))}"
                            } else null
                        }
                    } else null

                    if (sizeMode == WidgetSize.LARGE && secondaryText != null) {
                        views.setTextViewText(R.id.widget_card_secondary, secondaryText)
                        views.setViewVisibility(R.id.widget_card_secondary, View.VISIBLE)
                    } else {
                        views.setViewVisibility(R.id.widget_card_secondary, View.GONE)
                    }

                    // ── State-colored halo via Canvas bitmap ───────────────
                    val dims = when (sizeMode) {
                        // Bitmap sizes follow the cell aspect: 720×240 for the wide 4×2 card,
                        // 360×360 for the square 2×2.
                        WidgetSize.LARGE -> Pair(720, 240)
                        // SLIM gets no halo and no horizon.
                        WidgetSize.SLIM  -> null
                        WidgetSize.SMALL -> Pair(360, 360)
                    }
                    if (dims != null) {
                        val (w, h) = dims
                        val stateColor = when (state?.lowercase()) {
                            "active", "open" -> 0xFF20CF90.toInt()       // green
                            "ending", "closing" -> 0xFFFFA462.toInt()    // amber
                            "pre", "upcoming" -> 0xFF6277E1.toInt()      // blue
                            else -> 0xFF484B52.toInt()                   // closed grey
                        }
                        // A new bitmap is made on every update and handed to RemoteViews; it is
                        // not reused across calls.
                        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bmp)
                        // Closed sessions use a neutral warm color instead of the state color.
                        val closedHalo = 0xFFFADBA3.toInt()
                        val hue = if (isOpen) stateColor else closedHalo

                        // Radial glow from the bottom-left corner, fading out to transparent.
                        val peakAlpha = if (isOpen) 26 else 16
                        val cxPx = 0f
                        val cyPx = h.toFloat()
                        // The radius is 85% of the longer side, measured from the bottom-left
                        // corner, so the glow fades to transparent before reaching the far
                        // corners.
                        val radiusPx = Math.max(w * 0.85f, h * 0.85f)

                        val shader = RadialGradient(
                            cxPx, cyPx, radiusPx,
                            intArrayOf(
                                Color.argb(peakAlpha.coerceIn(0, 255),
                                    Color.red(hue), Color.green(hue), Color.blue(hue)),
                                Color.argb(0,
                                          Color.red(hue), Color.green(hue), Color.blue(hue)),
                            ),
                            floatArrayOf(0f, 1f),
                            Shader.TileMode.CLAMP,
                        )
                        val haloPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                            this.shader = shader
                        }
                        // Rounded corners scale with the bitmap width (16 px per 360 px, clamped).
                        val widthScale = w / 360f
                        // w=360 gives 16 px corners, w=720 gives 32 px. The clamp keeps the radius
                        // between 16 and 64 px.
                        val cornerPx = widthScale.coerceIn(1f, 4f) * 16f
                        val path = Path().apply {
                            addRoundRect(
                                0f, 0f, w.toFloat(), h.toFloat(),
                                cornerPx, cornerPx,
                                Path.Direction.CW,
                            )
                        }
                        canvas.drawPath(path, haloPaint)
                        views.setImageViewBitmap(R.id.widget_halo, bmp)

                        // ── Horizon progress strokes ────────────────────────
                        // Two strokes start at the bottom center and run outward along the
                        // bottom edge and up the rounded corners, filled by session progress.
                        val startMs = active?.startsAtMs
                        val endMs = active?.endsAtMs
                        val sessionProgress = if (startMs != null && endMs != null && endMs > startMs) {
                            val nowMs = System.currentTimeMillis()
                            // Progress is elapsed time over session length, clamped to 0..1. For a
                            // 8h session 2h in, p = 0.25. The endMs > startMs guard keeps the
                            // divisor positive.
                            val p = (nowMs - startMs).toFloat() / (endMs - startMs)
                            p.coerceIn(0f, 1f)
                        } else 0f

                        // Strokes are drawn only while open and with some progress. Otherwise the
                        // horizon view is hidden, so a bitmap from an earlier render does not
                        // linger.
                        if (isOpen && sessionProgress > 0f) {
                            val horizonBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                            val horizonCanvas = Canvas(horizonBmp)
                            val wf = w.toFloat()
                            val scale = wf / 360f
                            // Corner radius uses the same width scale and clamp as the halo path,
                            // so the strokes follow the halo's rounded corners. LARGE (720 px)
                            // gives scale 2 and radius 32.
                            val radius = scale.coerceIn(1f, 4f) * 16f
                            val fill = sessionProgress.coerceIn(0f, 1f)
                            if (!(fill <= 0f)) {
                                val cx = wf / 2f
                                val bottom = h.toFloat()
                                val diameter = 2 * radius
                                val arcTop = bottom - diameter
                                val leftPath = Path().apply {
                                    moveTo(cx, bottom)
                                    lineTo(radius, bottom)
                                    // Left corner arc sweeps from 90° (bottom) to 180° (left side)
                                    // of the corner's bounding square, continuing the straight run
                                    // up the rounded edge.
                                    arcTo(0f, arcTop, diameter, bottom, 90f, 90f, false)
                                }
                                val rightPath = Path().apply {
                                    moveTo(cx, bottom)
                                    lineTo(wf - radius, bottom)
                                    // Right corner arc runs from 90° back to 0° (sweep -90),
                                    // mirroring the left arc so both strokes leave the bottom
                                    // center and climb outward.
                                    arcTo(wf - diameter, arcTop, wf, bottom, 90f, -90f, false)
                                }
                                // Length of one half: straight run plus a quarter arc.
                                val halfLength = radius * PI.toFloat() / 2f + (cx - radius)
                                // The dash "on" length is the filled share of one half and the
                                // "off" length covers the rest plus 1 px, so the path ends inside
                                // the gap and no second dash appears at the far end. At fill 0.5
                                // and half 189.1: on ≈ 94.6, off ≈ 95.6.
                                val dash = DashPathEffect(
                                    floatArrayOf(halfLength * fill, (1 - fill) * halfLength + 1f),
                                    0f,
                                )
                                // Two passes share the dash: a wide faint glow (alpha 46) under a
                                // narrow stronger core (alpha 178), both in the state color even
                                // when the halo uses the warm closed hue.
                                val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                    style = Paint.Style.STROKE
                                    strokeWidth = scale.coerceIn(1f, 4f) * 3f
                                    strokeCap = Paint.Cap.ROUND
                                    color = Color.argb(46.coerceIn(0, 255),
                                        Color.red(stateColor), Color.green(stateColor), Color.blue(stateColor))
                                    pathEffect = dash
                                }
                                horizonCanvas.drawPath(leftPath, glowPaint)
                                horizonCanvas.drawPath(rightPath, glowPaint)
                                val corePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                    style = Paint.Style.STROKE
                                    strokeWidth = scale.coerceIn(1f, 4f) * 1.25f
                                    strokeCap = Paint.Cap.ROUND
                                    color = Color.argb(178.coerceIn(0, 255),
                                        Color.red(stateColor), Color.green(stateColor), Color.blue(stateColor))
                                    pathEffect = dash
                                }
                                horizonCanvas.drawPath(leftPath, corePaint)
                                horizonCanvas.drawPath(rightPath, corePaint)
                            }
                            views.setImageViewBitmap(R.id.widget_horizon, horizonBmp)
                            views.setViewVisibility(R.id.widget_horizon, View.VISIBLE)
                        } else {
                            views.setViewVisibility(R.id.widget_horizon, View.GONE)
                        }
                    }
                }  // end normal-path snapshot != null
            }  // end auth-expired else

            // ── Tap area wiring ────────────────────────────────────────────
            // Top region: open the session screen. Bottom region (LARGE): deep-link
            // to the overlap partner session.
            val topSessionKey = snapshot?.session?.key ?: snapshot?.nextSession?.key
            // Tap targets are wired in every state, including auth-expired and loading, so tapping
            // always opens the app.
            val topDeepLink = buildSessionUri(topSessionKey)
            WidgetViews.bindDeepLink(
                context, views, R.id.widget_top_region, topDeepLink,
            )

            if (sizeMode == WidgetSize.LARGE) {
                // Bottom ribbon: deep-link to the first overlap partner if one exists.
                val overlapKey = snapshot
                    ?.session
                    ?.overlapWith
                    ?.firstOrNull()
                    ?.let { displayName ->
                        // Convert display name (e.g. "New York") to a snake_case key (e.g. "new_york").
                        displayName.lowercase().replace(' ', '_')
                    }
                val bottomDeepLink = if (overlapKey != null) {
                    buildSessionUri(overlapKey)
                } else {
                    // Without an overlap partner the bottom region opens the same target as the
                    // top region.
                    topDeepLink
                }
                WidgetViews.bindDeepLink(
                    context, views, R.id.widget_bottom_region, bottomDeepLink,
                )
            }

            // The update call is wrapped so a failed push for one widget id does not stop the loop
            // in onUpdate from updating the rest.
            runCatching {
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }

        /**
         * Finds the first defined overlap whose member sessions are all open at [nowMs].
         */
        private fun findOpenOverlap(nowMs: Long): OverlapDetails? {
            val sessions = TradingSessions.sessions
            for (overlap in TradingSessions.overlapPairs) {
                val keys = overlap.sessions
                // An overlap counts as open only when every member key resolves to a known session
                // and that session is open at nowMs. An unknown key makes it not open.
                val allOpen = keys.all { key ->
                    val definition = sessions.firstOrNull { it.name == key }
                    definition != null && TradingSessions.isSessionOpen(nowMs, definition)
                }
                if (!allOpen) continue

                // Unknown keys fall back to a readable name, e.g. "new_york" becomes "New york".
                val names = keys.mapTo(ArrayList()) { key ->
                    sessions.firstOrNull { it.name == key }?.displayName
                        ?: key.replace('_', ' ').replaceFirstChar { it.uppercase() }
                }
                val definitions = keys.mapNotNull { key -> sessions.firstOrNull { it.name == key } }
                // Progress and end time take the minimum over members, so the overlap ends when
                // its earliest-closing member closes. Definitions are non-empty here because
                // allOpen needs every key resolved, so minOf cannot throw unless keys is
                // empty.
                val progress = definitions.minOf {
                    TradingSessions.sessionProgress(nowMs, it, it.timeZoneId, 0)
                }
                val endsAt = definitions.minOf {
                    TradingSessions.sessionEndMs(nowMs, it, it.timeZoneId, 0)
                }
                return OverlapDetails(overlap.sessions, names, progress, endsAt)
            }
            return null
        }

        /**
         * Build a deep-link URI pointing at the app's session screen.
         * If [focusKey] is non-null and not blank, append ?focus=<key> to open the
         * app scrolled to that specific session.
         */
        fun buildSessionUri(focusKey: String?): String =
            if (focusKey.isNullOrBlank()) {
                "traderapp://session"
            } else {
                // Uri.Builder percent-encodes the key, so spaces or symbols in it cannot break the
                // query string.
                Uri.Builder()
                    .scheme("traderapp")
                    .authority("session")
                    .appendQueryParameter("focus", focusKey)
                    .build()
                    .toString()
            }
    }
}
