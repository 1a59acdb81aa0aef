package app.widget

import ai.rentefen.widgets.SessionsClockWidgetProvider
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import util.tagged.TaggedDispatcher

/**
 * Repaints every placed SessionsClock widget when the system clock ticks,
 * is set by the user, or the time zone changes:
 *
 *  - [Intent.ACTION_TIME_TICK]: once per minute while the screen is on.
 *  - [Intent.ACTION_TIME_CHANGED]: the wall clock was adjusted.
 *  - [Intent.ACTION_TIMEZONE_CHANGED]: the device time zone changed.
 *
 * Each widget is re-rendered synchronously with its current options.
 */
class SessionsClockTimeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action
        // A null intent or any other action returns without touching widgets, since the receiver
        // may get broadcasts beyond these three.
        if (action != Intent.ACTION_TIME_TICK &&
            action != Intent.ACTION_TIME_CHANGED &&
            action != Intent.ACTION_TIMEZONE_CHANGED
        ) return

        // The application context is used for the manager, component name and rendering, so
        // nothing holds on to the short-lived receiver context.
        val appContext = context.applicationContext
        val manager = AppWidgetManager.getInstance(appContext)
        // A failing lookup is treated the same as having no widgets.
        val ids = runCatching {
            manager.getAppWidgetIds(ComponentName(appContext, SessionsClockWidgetProvider::class.java))
        }.getOrNull()
        if (ids == null || ids.isEmpty()) return

        // One provider instance serves every id; each widget is rendered with its own current
        // options, so size-dependent layouts stay correct.
        val provider = SessionsClockWidgetProvider()
        for (id in ids) {
            provider.updateWidget(appContext, manager, id, manager.getAppWidgetOptions(id))
        }
    }

    companion object {
        /** Receiver instance shared across threads. */
        @Volatile
        var instance: SessionsClockTimeReceiver? = null

        /** Registers the one clock receiver with the application ([TaggedDispatcher.register]). */
        @JvmField
        val registrar: TaggedDispatcher = TaggedDispatcher.getInstance()
    }
}
