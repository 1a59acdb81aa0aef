/*
 * Renders the news-only home-screen widget from the stored snapshot, using one of three layouts
 * chosen by the widget's minimum size. The flow matches the combined widget: onUpdate and
 * onAppWidgetOptionsChanged both go through updateWidget, and lifecycle callbacks drive the same
 * sync scheduler. There is no session region; the whole widget deep-links to the news tab.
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

class NewsWidgetProvider : AppWidgetProvider() {
  companion object {
    fun updateWidget(
      context: Context,
      appWidgetManager: AppWidgetManager,
      appWidgetId: Int,
      newOptions: Bundle?
    ) {
      // The snapshot can be null; the rendering then falls back to null status and an empty news
      // list.
      val snapshot = SnapshotStore.lock.getWidgetStore(context).readSnapshot()
      val width = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) ?: 0
      val height = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) ?: 0

      val layoutRes =
        when {
          // For example, 300x120 gives 4x2 and 300x60 gives 4x1. A 200x200 widget gives 2x2
          // because its width is under 250, and missing options give 0x0, which is also 2x2.
          width >= 250 && height >= 110 -> R.layout.widget_news_4x2
          height in 1..70 -> R.layout.widget_news_4x1
          else -> R.layout.widget_news_2x2
        }

      val views = RemoteViews(context.packageName, layoutRes)
      val news = snapshot?.news ?: emptyList()

      // Only the trading status is bound here, not the session region used by the combined widget.
      WidgetViews.bindTradingStatus(context, views, snapshot?.tradingStatus)
      WidgetViews.bindNewsRow(
        context,
        views,
        news.getOrNull(0),
        R.id.widget_news_title_1,
        R.id.widget_news_time_1,
        R.id.widget_news_currency_1
      )

      // Only 4x2 shows the second and third rows and the refresh button. The 2x2 and 4x1 layouts
      // show one row.
      if (layoutRes == R.layout.widget_news_4x2) {
        WidgetViews.bindNewsRow(
          context,
          views,
          news.getOrNull(1),
          R.id.widget_news_title_2,
          R.id.widget_news_time_2,
          R.id.widget_news_currency_2
        )
        WidgetViews.bindNewsRow(
          context,
          views,
          news.getOrNull(2),
          R.id.widget_news_title_3,
          R.id.widget_news_time_3,
          R.id.widget_news_currency_3
        )
        WidgetViews.bindRefreshButton(context, views)
      }
      // The deep link is attached to the root view, so a tap anywhere on the widget opens news.
      WidgetViews.bindDeepLink(context, views, R.id.widget_root, "traderapp://news")

      // Failures are reported and not rethrown, so the other ids in onUpdate still render.
      runCatching { appWidgetManager.updateAppWidget(appWidgetId, views) }
        .onFailure { ErrorReporter.report(it) }
    }
  }

  override fun onUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray
  ) {
    for (appWidgetId in appWidgetIds) {
      val newOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)
      updateWidget(context, appWidgetManager, appWidgetId, newOptions)
    }
    // The staleness check runs once, after every id has been rendered.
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
   * The first enabled instance starts periodic sync plus an immediate one-shot run.
   */
  override fun onEnabled(context: Context) {
    WidgetSyncScheduler.schedulePeriodicSync(context)
    WidgetSyncScheduler.scheduleOneShot(context, false)
  }

  /**
   * Only the context is passed, so the scheduler decides on its own whether to cancel its workers.
   */
  override fun onDisabled(context: Context) {
    WidgetSyncScheduler.cancelWorkersIfNoWidgets(context)
  }
}
