package com.google.android.gms.internal.auth

import ai.rentefen.R
import ai.rentefen.widgets.sync.WidgetRefreshReceiver
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import app.sessions.NewsItemData
import app.sessions.WidgetSnapshot
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** View helpers shared by the news, combined and session widgets. */
object WidgetViews {
    /**
     * FLAG_IMMUTABLE is required on Android 12 and later. FLAG_UPDATE_CURRENT refreshes the extras
     * of an existing matching PendingIntent instead of keeping stale ones.
     */
    private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /** Wires the refresh button to the broadcast that [WidgetRefreshReceiver] takes. */
    fun bindRefreshButton(context: Context, views: RemoteViews) {
        // Request code 0 and a fixed action, so every refresh button shares one PendingIntent.
        val intent = Intent(context, WidgetRefreshReceiver::class.java).setAction("ai.rentefen.widgets.REFRESH")
        views.setOnClickPendingIntent(R.id.widget_refresh, PendingIntent.getBroadcast(context, 0, intent, FLAGS))
    }

    /** Makes a tap on [viewId] open the app's deep link [uri]. */
    fun bindDeepLink(context: Context, views: RemoteViews, viewId: Int, uri: String) {
        // setPackage keeps the link in this app. NEW_TASK is needed because the widget starts it
        // from outside any activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The request code is uri.hashCode(), so different links on one widget get their own
        // PendingIntents instead of overwriting each other.
        views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, uri.hashCode(), intent, FLAGS))
    }

    /** Fills one news row (title, local time, currency); a missing item hides the row. */
    fun bindNewsRow(context: Context, views: RemoteViews, item: NewsItemData?, titleId: Int, timeId: Int, currencyId: Int) {
        val visibility = if (item == null) View.GONE else View.VISIBLE
        // All three views change visibility together; with no item they are hidden and their text
        // is left unset.
        for (id in intArrayOf(titleId, timeId, currencyId)) views.setViewVisibility(id, visibility)
        if (item == null) return
        views.setTextViewText(titleId, item.title)
        // A missing time or currency gives empty text, but the row stays visible.
        views.setTextViewText(timeId, item.happensAtMs?.let { hhmm(it) } ?: "")
        views.setTextViewText(currencyId, item.currency ?: "")
    }

    /** The next session line of the larger layouts: `NEXT <NAME> HH:mm`. */
    fun bindNextSession(context: Context, views: RemoteViews, snapshot: WidgetSnapshot?) {
        val next = snapshot?.nextSession
        if (next == null) {
            views.setViewVisibility(R.id.widget_session_next, View.GONE)
            return
        }
        // Without a start time the line reads `NEXT <NAME>` alone.
        val time = next.startsAtMs?.let { " " + hhmm(it) } ?: ""
        views.setTextViewText(R.id.widget_session_next, "NEXT ${next.name.uppercase()}$time")
        views.setViewVisibility(R.id.widget_session_next, View.VISIBLE)
    }

    /** The session region: name, state and the countdown to its end (open) or to the next open. */
    fun bindSessionRegion(context: Context, views: RemoteViews, snapshot: WidgetSnapshot?) {
        // A null snapshot means nothing has synced yet, so a loading placeholder is shown.
        if (snapshot == null) {
            views.setTextViewText(R.id.widget_session_name, "MARKETS")
            views.setTextViewText(R.id.widget_session_state, "LOADING…")
            views.setTextViewText(R.id.widget_session_countdown, "")
            return
        }
        val active = snapshot.session
        val next = snapshot.nextSession
        // The active session's name wins over the next one's; with neither, the name is `MARKETS`.
        val name = (active ?: next)?.name?.uppercase() ?: "MARKETS"
        val state = when {
            active != null -> active.state.uppercase()
            next != null -> "UNTIL OPEN"
            else -> "CLOSED"
        }
        // Counts to the active session's end, else to the next start; with neither, the countdown
        // shows "—".
        val target = if (active != null) active.endsAtMs else next?.startsAtMs
        views.setTextViewText(R.id.widget_session_name, name)
        views.setTextViewText(R.id.widget_session_state, state)
        // For example, an end 90 000 ms ahead shows `1m 30s`.
        views.setTextViewText(R.id.widget_session_countdown, target?.let { countdown(it - System.currentTimeMillis()) } ?: "—")
    }

    /** The trading status line, e.g. `market_open` shows as `MARKET OPEN`. */
    fun bindTradingStatus(context: Context, views: RemoteViews, tradingStatus: String?) {
        // A null status shows "—".
        views.setTextViewText(R.id.widget_trading_status, tradingStatus?.replace('_', ' ')?.uppercase() ?: "—")
    }

    /**
     * Uses the device's default time zone. Locale.US keeps ASCII digits. A new formatter per call,
     * since SimpleDateFormat must not be shared across threads.
     */
    private fun hhmm(ms: Long): String = SimpleDateFormat("HH:mm", Locale.US).format(Date(ms))

    /** `1h 2m`, `12m`, `9m 05s`, or `0m` once the target has passed. */
    private fun countdown(remainingMs: Long): String {
        // Zero or negative time left shows `0m` rather than a negative count.
        if (remainingMs <= 0L) return "0m"
        // Integer division drops partial seconds, so 59 999 ms left shows `0m 59s`.
        val totalSec = remainingMs / 1000
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        return when {
            // For example, 3 725 000 ms is 3725 s, which shows `1h 2m`; seconds are dropped once
            // an hour is shown.
            h > 0 -> "${h}h ${m}m"
            // Seconds appear only under 10 minutes: 545 000 ms shows `9m 05s`.
            m >= 10 -> "${m}m"
            else -> "${m}m ${s.toString().padStart(2, '0')}s"
        }
    }
}
