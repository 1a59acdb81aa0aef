package ai.rentefen.notifications

import android.content.Intent
import com.facebook.react.HeadlessJsTaskService
import com.facebook.react.jstasks.HeadlessJsTaskConfig

/** Runs the headless JS task that reconciles the scheduled session reminders. */
class SessionReminderHeadlessTask : HeadlessJsTaskService() {
  /**
   * Every start runs the same task with no arguments; the intent's extras are not passed to JS.
   */
  override fun getTaskConfig(intent: Intent): HeadlessJsTaskConfig = HeadlessJsTaskConfig(TASK_KEY)

  companion object {
    // Must match the name the JS side registers the task under.
    const val TASK_KEY = "sessionReminderReconcile"
  }
}
