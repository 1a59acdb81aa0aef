package ai.rentefen.widgets.sync

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import render.WidgetRenderer
import app.sessions.SnapshotStore
import app.sessions.WidgetRepository
import app.sessions.WidgetSnapshot

/**
 * Fetches a fresh [WidgetSnapshot], persists it to SharedPreferences, and
 * re-renders the widgets.
 */
class WidgetSyncWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val ctx = applicationContext
        val store = SnapshotStore.lock.getWidgetStore(ctx)

        // Catches any exception from building the repository or fetching, so a failure ends up in
        // the stale-snapshot branch; a cancellation is passed on.
        val outcome = runCatching {
            val client = WidgetRepository(ctx)
            withContext(Dispatchers.IO) { client.fetchSnapshot() }
        }
        outcome.onFailure {
            if (it is CancellationException) throw it
            Log.w("WidgetSyncWorker", "Widget sync failed: ${it.message}")
        }
        val result = outcome.getOrNull()

        // The snapshot check comes first, so a result with both a snapshot and authExpired counts
        // as success and clears the flag.
        when {
            result?.snapshot != null -> {
                val snap = result.snapshot
                // apply() updates the in-memory prefs at once and writes to disk in the
                // background.
                store.prefs.edit()
                    .putString(
                        "snapshot_json",
                        SnapshotStore.json.encodeToString(
                            WidgetSnapshot.serializer(),
                            snap,
                        ),
                    )
                    .putLong("fetched_at", snap.fetchedAt)
                    .apply()
                store.setAuthExpired(false)
            }
            result?.authExpired == true -> {
                // Keep the cached snapshot; only flag the expired auth.
                store.setAuthExpired(true)
            }
            else -> {
                // Fetch failed: the stale snapshot stays.
            }
        }

        // Always re-render, whatever the fetch outcome.
        WidgetRenderer.renderAll(ctx)
        // Reports success even when the fetch failed, so WorkManager never retries this run.
        return Result.success()
    }

}
