package vibration

import android.os.Build
import android.os.VibrationEffect

object HapticEffects {
  /** Length of the tick pulse where no predefined tick effect exists. */
  const val TICK_MS = 12L

  /** The light tick of a selection change (API 26+): the predefined tick from API 29, a short pulse before. */
  fun tick(): VibrationEffect =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // EFFECT_TICK exists only from API 29.
      VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
    } else {
      // createOneShot needs API 26, so this branch still requires at least API 26.
      VibrationEffect.createOneShot(TICK_MS, VibrationEffect.DEFAULT_AMPLITUDE)
    }
}
