/*
 * Plays a short selection haptic for React Native callers. On the UI thread it asks the current
 * activity's window decor view for system haptic feedback, then drives the device vibrator
 * directly with a tick. Both the feedback constant and the way the vibrator is found depend on the
 * SDK level, so a tick can still play when there is no activity.
 */
package ai.rentefen.haptics

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import vibration.HapticEffects

class HapticsModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = NAME

  @ReactMethod
  fun selectionTick() {
    // The view haptic call runs on the UI thread. The vibrator tick runs there too, after the view
    // feedback, so both happen in one posted task.
    UiThreadUtil.runOnUiThread(
      Runnable {
        val feedbackType =
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            HapticFeedbackConstants.SEGMENT_TICK
          } else {
            // SEGMENT_TICK exists only from API 34, so older devices fall back to the deprecated
            // keyboard tap constant.
            @Suppress("DEPRECATION") HapticFeedbackConstants.KEYBOARD_TAP
          }
        // With no current activity, the view is null and the view feedback is skipped; only the
        // vibrator tick below plays.
        val view = reactApplicationContext.currentActivity?.window?.decorView
        view?.performHapticFeedback(
          feedbackType,
          HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
        )
        vibrateTick()
      }
    )
  }

  @Suppress("DEPRECATION")
  private fun vibrateTick() {
    // From API 31 the default vibrator comes from VibratorManager. Earlier versions use the older
    // VIBRATOR_SERVICE lookup. A failed cast gives null in either branch.
    val vibrator =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val manager =
          reactApplicationContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
            as? VibratorManager
        manager?.defaultVibrator
      } else {
        reactApplicationContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
      }
    // This returns when there is no vibrator or the hardware reports none. Passing this check also
    // lets the compiler treat vibrator as non-null below.
    if (vibrator?.hasVibrator() != true) return
    // The effect-object overload of vibrate exists only from API 26. Older devices get the
    // millisecond-duration overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(HapticEffects.tick())
    } else {
      vibrator.vibrate(HapticEffects.TICK_MS)
    }
  }

  companion object {
    const val NAME = "StrategyHaptics"
  }
}
