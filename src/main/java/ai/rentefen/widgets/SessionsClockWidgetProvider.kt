package ai.rentefen.widgets

import ai.rentefen.R
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews
import app.sessions.SnapshotStore
import app.widget.SessionsClockTimeReceiver
import app.widget.WidgetSyncScheduler
import clockface.ClockFaceRenderer
import reporting.ErrorReporter

/**
 * Sessions clock: the 24-hour UTC dial with the session arcs (active ones highlighted) and the
 * hands, repainted by [SessionsClockTimeReceiver] as the clock moves.
 */
class SessionsClockWidgetProvider : AppWidgetProvider() {

  fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, options: Bundle?) {
    // A missing key or null options reads as 0, which the filter below treats as unknown.
    val widthDp = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) ?: 0
    val heightDp = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) ?: 0
    // Square dial on the shorter side; missing options give the 2x2 default of 180 dp. Below
    // 110 dp the labels and minute marks are left out.
    val sideDp = listOf(widthDp, heightDp).filter { it > 0 }.minOrNull() ?: 180
    // For example, 180 dp at density 2.75 gives 495 px. Clamping to 64..1024 keeps the bitmap
    // within bounds for tiny or huge widgets.
    val sizePx = (sideDp * context.resources.displayMetrics.density).toInt().coerceIn(64, 1024)
    val views = RemoteViews(context.packageName, R.layout.widget_sessions_clock)
    // The third argument is true below 110 dp, which selects the compact dial.
    views.setImageViewBitmap(R.id.widget_clock_face, ClockFaceRenderer.renderCached(sizePx, null, sideDp < 110))
    // A failed update is reported, not thrown, so the remaining ids in onUpdate still get painted.
    runCatching { appWidgetManager.updateAppWidget(appWidgetId, views) }
      .onFailure { ErrorReporter.report(it) }
  }

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    // Registered with the application context so the registration outlives this callback. Each
    // onUpdate registers again, so it comes back after the process restarts.
    SessionsClockTimeReceiver.registrar.register(context.applicationContext)
    for (appWidgetId in appWidgetIds) {
      updateWidget(context, appWidgetManager, appWidgetId, appWidgetManager.getAppWidgetOptions(appWidgetId))
    }
    // Repaint first from the stored snapshot, then queue a fetch only if that snapshot is stale.
    WidgetSyncScheduler.scheduleIfStale(context, SnapshotStore.lock.getWidgetStore(context))
  }

  override fun onAppWidgetOptionsChanged(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
    newOptions: Bundle
  ) {
    updateWidget(context, appWidgetManager, appWidgetId, newOptions)
  }

  /**
   * On the first clock widget, start the periodic sync plus one immediate, non-expedited fetch.
   */
  override fun onEnabled(context: Context) {
    WidgetSyncScheduler.schedulePeriodicSync(context)
    WidgetSyncScheduler.scheduleOneShot(context, false)
  }

  /**
   * Workers are shared with the other widget kinds, so they are cancelled only once no widget is
   * left.
   */
  override fun onDisabled(context: Context) {
    WidgetSyncScheduler.cancelWorkersIfNoWidgets(context)
  }
}
