/*
 * Tests the boot receiver. A reconcile action starts the headless reminder service and takes a
 * wake lock, other actions are logged and dropped, and a refused start is logged rather than
 * thrown. Robolectric's shadows record started services and wake locks, and each call to
 * nextStartedService consumes one recorded start.
 */
package ai.rentefen.notifications

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ComponentName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class SessionReminderBootReceiverTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun bootStartsTheReconcileTaskAndTakesTheWakeLock() {
    Robolectric.buildService(SessionReminderHeadlessTask::class.java).create().destroy() // frees a lock an earlier test took
    // The receiver is called directly with the application context; no broadcast is sent.
    SessionReminderBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
    val started = shadowOf(app).nextStartedService
    assertEquals(SessionReminderHeadlessTask::class.java.name, started.component!!.className)
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)

    // Starting the service with the same intent the receiver sent shows that the intent maps to
    // the sessionReminderReconcile JS task.
    Robolectric.buildService(SessionReminderHeadlessTask::class.java, started).create().startCommand(0, 1)
    assertEquals("Started headless JS task sessionReminderReconcile", ShadowLog.getLogsForTag("HeadlessJsTaskService").last().msg)
  }

  @Test
  fun everyReconcileActionStartsTheTaskAndOthersAreDropped() {
    for (action in listOf(Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED)) {
      SessionReminderBootReceiver().onReceive(app, Intent(action))
      // The action is the assertion message, so a failure names its case.
      assertEquals(action, SessionReminderHeadlessTask::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
    SessionReminderBootReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
    SessionReminderBootReceiver().onReceive(app, Intent())
    // Null shows that neither the screen-on intent nor an intent without an action started
    // anything.
    assertNull(shadowOf(app).nextStartedService)
    assertTrue(ShadowLog.getLogsForTag("SessionReminderBoot").any { it.msg.contains("Ignoring unexpected action") })
  }

  @Test
  fun aFailedStartIsLoggedNotThrown() {
    val refusing = object : ContextWrapper(app) {
      override fun startService(service: Intent): ComponentName = throw IllegalStateException("not allowed in background")
    }
    SessionReminderBootReceiver().onReceive(refusing, Intent(Intent.ACTION_BOOT_COMPLETED))
    // A null latest wake lock shows that no wake lock was created when the start threw.
    assertNull(ShadowPowerManager.getLatestWakeLock())
    assertTrue(ShadowLog.getLogsForTag("SessionReminderBoot").any { it.msg == "Failed to start headless task: not allowed in background" })
  }
}
