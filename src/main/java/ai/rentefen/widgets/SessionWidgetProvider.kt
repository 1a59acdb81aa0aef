/*
 * Paints the session widget from stored data. Each repaint reads the widget store's snapshot,
 * binds the session region, the next-session line and the deep link into a new RemoteViews, and
 * pushes it to one widget id. onUpdate does this per id, then calls scheduleIfStale once with the
 * same store. Enabling schedules a periodic sync plus a non-expedited one-shot sync; disabling
 * calls cancelWorkersIfNoWidgets.
 */
package ai.rentefen.widgets

import ai.rentefen.R
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews
import com.google.android.gms.internal.auth.WidgetViews
import reporting.ErrorReporter
import app.sessions.SnapshotStore
import app.widget.WidgetSyncScheduler

/** Session widget: the combined widget's session region on its own; a tap opens the session tab. */
class SessionWidgetProvider : AppWidgetProvider() {
  companion object {
    fun updateWidget(
      context: Context,
      appWidgetManager: AppWidgetManager,
      appWidgetId: Int,
      newOptions: Bundle?
    ) {
      // A null snapshot is left to the binders: the region shows MARKETS / LOADING… and the
      // next-session line is hidden.
      val snapshot = SnapshotStore.lock.getWidgetStore(context).readSnapshot()
      val views = RemoteViews(context.packageName, R.layout.widget_session)
      WidgetViews.bindSessionRegion(context, views, snapshot)
      WidgetViews.bindNextSession(context, views, snapshot)
      WidgetViews.bindDeepLink(context, views, R.id.widget_session_region, "traderapp://session")
      // A failed update is reported, not thrown, so one bad id cannot stop the loop in onUpdate.
      runCatching { appWidgetManager.updateAppWidget(appWidgetId, views) }
        .onFailure { ErrorReporter.report(it) }
    }
  }

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
      updateWidget(context, appWidgetManager, appWidgetId, appWidgetManager.getAppWidgetOptions(appWidgetId))
    }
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

  override fun onEnabled(context: Context) {
    WidgetSyncScheduler.schedulePeriodicSync(context)
    WidgetSyncScheduler.scheduleOneShot(context, false)
  }

  override fun onDisabled(context: Context) {
    WidgetSyncScheduler.cancelWorkersIfNoWidgets(context)
  }
}
