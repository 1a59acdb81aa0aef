package app.widget

import ai.rentefen.widgets.CombinedWidgetProvider
import ai.rentefen.widgets.NewsWidgetProvider
import ai.rentefen.widgets.SessionCardWidgetProvider
import ai.rentefen.widgets.SessionWidgetProvider
import ai.rentefen.widgets.SessionsClockWidgetProvider
import ai.rentefen.widgets.sync.WidgetSyncWorker
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.sessions.SnapshotStore
import java.util.concurrent.TimeUnit

/**
 * Widget sync scheduling for RenteFen.
 *
 * 1. **Periodic sync** ([schedulePeriodicSync]) — a 15-minute
 *    [WidgetSyncWorker], kept if it is already enqueued.
 * 2. **One-shot sync** ([scheduleOneShot], [scheduleIfStale]) — an
 *    immediate [WidgetSyncWorker] that replaces any pending one.
 * 3. **No-widget cancellation** ([cancelWorkersIfNoWidgets]) — cancels
 *    all widget sync work once the last widget is removed.
 */
object WidgetSyncScheduler {

    private val widgetProviders = listOf(
        SessionWidgetProvider::class.java,
        SessionsClockWidgetProvider::class.java,
        SessionCardWidgetProvider::class.java,
        NewsWidgetProvider::class.java,
        CombinedWidgetProvider::class.java,
    )

    /** True when at least one of the 5 widget providers has an active placement. */
    fun hasActiveWidgets(context: Context): Boolean {
        val awm = AppWidgetManager.getInstance(context) ?: return false
        // A provider whose lookup throws counts as having no widgets, so one failure cannot block
        // the check on the others.
        return widgetProviders.any { provider ->
            runCatching {
                awm.getAppWidgetIds(ComponentName(context, provider)).isNotEmpty()
            }.getOrDefault(false)
        }
    }

    /**
     * Enqueues the periodic 15-min [WidgetSyncWorker], requiring a
     * connected network; an already enqueued periodic sync is kept.
     */
    fun schedulePeriodicSync(context: Context) {
        val request = PeriodicWorkRequestBuilder<WidgetSyncWorker>(
            repeatInterval = 15,
            repeatIntervalTimeUnit = TimeUnit.MINUTES,
        )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            )
            .build()

        // KEEP leaves an enqueued periodic sync untouched, so calling this on every app start does
        // not reset its 15-minute schedule.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "widget_sync_periodic",
            ExistingPeriodicWorkPolicy.KEEP,
            request,
        )
    }

    /**
     * Cancels the periodic, one-shot and session-transition widget sync work
     * when the user has removed all widgets.
     */
    fun cancelWorkersIfNoWidgets(context: Context) {
        // This returns early while any widget is still placed. All three unique work names are
        // cancelled together so that none keeps firing without widgets.
        if (hasActiveWidgets(context)) return
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork("widget_sync_periodic")
        workManager.cancelUniqueWork("widget_sync_oneshot")
        workManager.cancelUniqueWork("widget_sync_session_transition")
    }

    /**
     * Enqueues an expedited one-shot [WidgetSyncWorker] when the snapshot is
     * stale (>30 s old), or if no snapshot has been fetched yet.
     */
    fun scheduleIfStale(context: Context, store: SnapshotStore) {
        val now = System.currentTimeMillis()
        val prefs = store.prefs
        val age = now - prefs.getLong("fetched_at", 0L)
        // A fetched_at of 0 means no snapshot yet and always schedules. Otherwise, for example, a
        // snapshot fetched 31 000 ms ago schedules a sync, and one fetched 30 000 ms ago does not.
        if (prefs.getLong("fetched_at", 0L) > 0L && age <= 30_000L) return
        scheduleOneShot(context, expedited = true)
    }

    /**
     * Enqueues an immediate one-shot [WidgetSyncWorker] to paint the
     * widgets, replacing any pending one. On Android 12+ it can run
     * expedited, falling back to regular work when out of quota.
     */
    fun scheduleOneShot(context: Context, expedited: Boolean = true) {
        val builder = OneTimeWorkRequestBuilder<WidgetSyncWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            )
        // Expedited work is requested only on API 31 and up. When the quota runs out,
        // RUN_AS_NON_EXPEDITED_WORK_REQUEST lets the job run as ordinary work instead of being
        // dropped.
        if (expedited && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        }
        // REPLACE cancels a pending one-shot so that only the newest request runs; repeated
        // triggers collapse into one sync.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "widget_sync_oneshot",
                ExistingWorkPolicy.REPLACE,
                builder.build(),
            )
    }

}
