package render

import ai.rentefen.widgets.CombinedWidgetProvider
import ai.rentefen.widgets.NewsWidgetProvider
import ai.rentefen.widgets.SessionCardWidgetProvider
import ai.rentefen.widgets.SessionWidgetProvider
import ai.rentefen.widgets.SessionsClockWidgetProvider
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle

/** Repaints every placed widget of the five providers from the stored snapshot. */
object WidgetRenderer {
    fun renderAll(context: Context) {
        val manager = AppWidgetManager.getInstance(context) ?: return
        val clock = SessionsClockWidgetProvider()
        val painters = listOf<Pair<Class<*>, (Int, Bundle?) -> Unit>>(
            SessionCardWidgetProvider::class.java to { id, options -> SessionCardWidgetProvider.updateWidget(context, manager, id, options) },
            NewsWidgetProvider::class.java to { id, options -> NewsWidgetProvider.updateWidget(context, manager, id, options) },
            CombinedWidgetProvider::class.java to { id, options -> CombinedWidgetProvider.updateWidget(context, manager, id, options) },
            SessionWidgetProvider::class.java to { id, options -> SessionWidgetProvider.updateWidget(context, manager, id, options) },
            SessionsClockWidgetProvider::class.java to { id, options -> clock.updateWidget(context, manager, id, options) },
        )
        for ((provider, paint) in painters) {
            for (id in manager.getAppWidgetIds(ComponentName(context, provider))) {
                paint(id, manager.getAppWidgetOptions(id))
            }
        }
    }
}
