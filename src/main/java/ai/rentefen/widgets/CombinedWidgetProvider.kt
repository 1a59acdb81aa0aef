/*
 * Renders the combined session-and-news home-screen widget from the stored snapshot. It picks one
 * of four layouts from the widget's minimum width and height in dp. updateWidget is the single
 * render path, used by onUpdate for each id and by onAppWidgetOptionsChanged on resize. Larger
 * layouts bind more: the next session, a second and third news row, and a refresh button.
 * Background sync is scheduled when the first widget is enabled and on each update. Cancellation
 * is handed to the scheduler when the last instance is disabled.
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

class CombinedWidgetProvider : AppWidgetProvider() {
  companion object {
    fun updateWidget(
      context: Context,
      appWidgetManager: AppWidgetManager,
      appWidgetId: Int,
      newOptions: Bundle?
    ) {
      // The snapshot is read once per render. A null snapshot still renders: the binders get null
      // and the news list is empty.
      val snapshot = SnapshotStore.lock.getWidgetStore(context).readSnapshot()
      // With no options bundle both sizes are 0. Zero height fails every size branch, so the
      // widget falls back to the 2x2 layout.
      val width = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) ?: 0
      val height = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) ?: 0

      val layoutRes =
        when {
          // The branches are checked in order. For example, 300x300 gives 4x4, 300x120 gives 4x2,
          // and 300x60 gives 4x1 because 60 is in 1..70. A 180x180 widget matches none of them and
          // gets 2x2.
          width >= 250 && height >= 250 -> R.layout.widget_combined_4x4
          width >= 250 && height >= 110 -> R.layout.widget_combined_4x2
          height in 1..70 -> R.layout.widget_combined_4x1
          else -> R.layout.widget_combined_2x2
        }

      val views = RemoteViews(context.packageName, layoutRes)
      // A list shorter than the layout's rows gives getOrNull results of null, so each missing
      // row's binder receives null instead of an index error.
      val news = snapshot?.news ?: emptyList()

      WidgetViews.bindSessionRegion(context, views, snapshot)
      WidgetViews.bindTradingStatus(context, views, snapshot?.tradingStatus)
      WidgetViews.bindNewsRow(
        context,
        views,
        news.getOrNull(0),
        R.id.widget_news_title_1,
        R.id.widget_news_time_1,
        R.id.widget_news_currency_1
      )

      // The next session, the second news row and the refresh button exist only in the two large
      // layouts.
      if (layoutRes == R.layout.widget_combined_4x2 || layoutRes == R.layout.widget_combined_4x4) {
        WidgetViews.bindNextSession(context, views, snapshot)
        WidgetViews.bindNewsRow(
          context,
          views,
          news.getOrNull(1),
          R.id.widget_news_title_2,
          R.id.widget_news_time_2,
          R.id.widget_news_currency_2
        )
        WidgetViews.bindRefreshButton(context, views)
      }
      // Only the 4x4 layout has a third news row.
      if (layoutRes == R.layout.widget_combined_4x4) {
        WidgetViews.bindNewsRow(
          context,
          views,
          news.getOrNull(2),
          R.id.widget_news_title_3,
          R.id.widget_news_time_3,
          R.id.widget_news_currency_3
        )
      }

      // Session region deep-links to the session tab; news region deep-links to the news tab.
      WidgetViews.bindDeepLink(
        context,
        views,
        R.id.widget_session_region,
        "traderapp://session"
      )
      WidgetViews.bindDeepLink(context, views, R.id.widget_news_region, "traderapp://news")

      // A failed push is reported and swallowed, so the loop in onUpdate goes on to the remaining
      // ids.
      runCatching { appWidgetManager.updateAppWidget(appWidgetId, views) }
        .onFailure { ErrorReporter.report(it) }
    }
  }

  override fun onUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray
  ) {
    // Each id is rendered with its own size options, so instances of different sizes get different
    // layouts.
    for (appWidgetId in appWidgetIds) {
      val newOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)
      updateWidget(context, appWidgetManager, appWidgetId, newOptions)
    }
    // This runs once, after all ids are rendered, and hands the scheduler the same widget store
    // the snapshot was read from.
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
   * Sets up recurring sync and also queues a one-shot run at once.
   */
  override fun onEnabled(context: Context) {
    WidgetSyncScheduler.schedulePeriodicSync(context)
    WidgetSyncScheduler.scheduleOneShot(context, false)
  }

  override fun onDisabled(context: Context) {
    WidgetSyncScheduler.cancelWorkersIfNoWidgets(context)
  }
}
