package app.modules.registry

import com.oblador.keychain.KeychainModule

/**
 * A deferred action on a single target, picked by kind (the one-argument counterpart of
 * DispatchTask): 4 warms up the keychain module, 9 writes the crash-report user id when it changed.
 */
class SingleTargetTask private constructor(val kind: Int, val target: Any?) : Runnable {

  override fun run() {
    // An unknown kind fails only here at run time; create accepts any kind.
    when (kind) {
      // The target must be a KeychainModule, or this throws ClassCastException.
      4 -> (target as KeychainModule).internalWarmingBestCipher()
      9 -> (target as S4.m).b()
      else -> throw IllegalArgumentException("Unknown action kind $kind")
    }
  }

  companion object {
    /**
     * Checks neither kind nor target; a mismatch shows up only when run.
     */
    fun create(kind: Int, target: Any?): Runnable = SingleTargetTask(kind, target)
  }
}
