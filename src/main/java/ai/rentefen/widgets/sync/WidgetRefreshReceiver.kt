/*
 * Every broadcast delivered here starts one expedited widget sync, whatever its action and even
 * with a null intent.
 */
package ai.rentefen.widgets.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.widget.WidgetSyncScheduler

/**
 * Triggers an immediate, forced widget-sync one-shot.
 */
class WidgetRefreshReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        WidgetSyncScheduler.scheduleOneShot(context, expedited = true)
    }
}
