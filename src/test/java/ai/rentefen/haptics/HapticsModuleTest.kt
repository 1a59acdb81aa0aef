/*
 * A Robolectric shadow of SystemVibrator records the haptic feedback constants that views request.
 * The tests check that selectionTick defers its work to the main looper, adds view feedback only
 * when a host activity is resumed, and vibrates only when a vibrator is present.
 */
package ai.rentefen.haptics

import android.app.Activity
import android.os.Looper
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSystemVibrator

/** Records the haptic feedback views ask of the vibrator, which Robolectric does not. */
@Implements(className = "android.os.SystemVibrator", isInAndroidSdk = false)
class RecordingHapticVibrator : ShadowSystemVibrator() {
  @Implementation
  fun performHapticFeedback(constant: Int, always: Boolean, reason: String, fromIme: Boolean) {
    performed += constant
  }

  companion object {
    /**
     * The list is shared by every test in the JVM, so each test clears it before asserting on it.
     */
    val performed = mutableListOf<Int>()
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingHapticVibrator::class])
class HapticsModuleTest {
  private val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
  private val vibrator = context.getSystemService(Vibrator::class.java)!!

  @Test
  fun selectionTickTicksTheActivityAndVibratesOnTheUiThread() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    RecordingHapticVibrator.performed.clear()
    context.onHostResume(activity)
    HapticsModule(context).selectionTick()
    // Until the main looper runs, no vibration attributes exist, which shows the call was posted
    // rather than run inline.
    assertNull("waits for the UI thread", shadowOf(vibrator).vibrationAttributesFromLastVibration)

    shadowOf(Looper.getMainLooper()).idle()
    // Exactly one SEGMENT_TICK request reaches the vibrator.
    assertEquals(
      listOf(HapticFeedbackConstants.SEGMENT_TICK),
      RecordingHapticVibrator.performed
    )
    assertNotNull(shadowOf(vibrator).vibrationAttributesFromLastVibration)
  }

  @Test
  fun noVibratorDoesNothingAndNoActivityStillVibrates() {
    shadowOf(vibrator).setHasVibrator(false)
    // With no vibrator, nothing is vibrated even after the looper drains.
    HapticsModule(context).selectionTick()
    shadowOf(Looper.getMainLooper()).idle()
    assertNull(shadowOf(vibrator).vibrationAttributesFromLastVibration)

    RecordingHapticVibrator.performed.clear()
    shadowOf(vibrator).setHasVibrator(true)
    // No activity was resumed on this context, so no view feedback is recorded, yet the vibrator
    // still fires.
    HapticsModule(context).selectionTick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(emptyList<Int>(), RecordingHapticVibrator.performed)
    assertNotNull(shadowOf(vibrator).vibrationAttributesFromLastVibration)
  }
}
