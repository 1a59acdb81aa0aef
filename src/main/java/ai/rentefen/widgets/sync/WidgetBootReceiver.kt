/*
 * Reacts to the boot, locked-boot and own-package-replaced broadcasts by restoring periodic and
 * one-shot widget sync and the clock-time receiver registration; a null or other action does
 * nothing.
 */
package ai.rentefen.widgets.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.widget.SessionsClockTimeReceiver
import app.widget.WidgetSyncScheduler

/**
 * Re-schedules widget sync after device boot, locked boot (Direct Boot)
 * and app update.
 */
class WidgetBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_LOCKED_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                WidgetSyncScheduler.schedulePeriodicSync(context)
                // The one-shot runs non-expedited, so it does not take the fast path that the
                // refresh receiver uses.
                WidgetSyncScheduler.scheduleOneShot(context, expedited = false)
                // The application context keeps the registration from being tied to the receiver's
                // context, which is valid only during onReceive.
                SessionsClockTimeReceiver.registrar.register(context.applicationContext)
            }
        }
    }
}
