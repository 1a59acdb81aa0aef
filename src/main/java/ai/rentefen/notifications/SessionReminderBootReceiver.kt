/*
 * Restarts session-reminder reconciliation after events that can upset scheduled reminders:
 * reboot, a clock or time-zone change, and an app update. Each accepted broadcast starts
 * SessionReminderHeadlessTask and takes the headless JS wake lock. A null action is dropped
 * silently; any other action is logged and dropped.
 */
package ai.rentefen.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.react.HeadlessJsTaskService

class SessionReminderBootReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val action = intent.action ?: return
    if (action !in bootActions) {
      Log.w(TAG, "Ignoring unexpected action: $action")
      return
    }

    Log.d(TAG, "Received $action — kicking sessionReminderReconcile")
    val serviceIntent = Intent(context, SessionReminderHeadlessTask::class.java)
    // An exception from either startService or the wake-lock call is logged and not rethrown. The
    // receiver then returns normally, and no task runs for that broadcast.
    try {
      context.startService(serviceIntent)
      HeadlessJsTaskService.acquireWakeLockNow(context)
    } catch (e: Exception) {
      Log.w(TAG, "Failed to start headless task: ${e.message}")
    }
  }

  companion object {
    private const val TAG = "SessionReminderBoot"
    private val bootActions =
      setOf(
        Intent.ACTION_BOOT_COMPLETED,
        Intent.ACTION_TIME_CHANGED,
        Intent.ACTION_TIMEZONE_CHANGED,
        Intent.ACTION_MY_PACKAGE_REPLACED
      )
  }
}
