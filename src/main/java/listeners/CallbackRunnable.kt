package listeners

import app.helper.MultiHelper
import support.CallbackTarget

/** Runs the callback of the helper's target. */
class CallbackRunnable(@JvmField val kind: Int, private val helper: MultiHelper) : Runnable {
    /**
     * helper.target must be a CallbackTarget, or the cast throws ClassCastException.
     */
    override fun run() {
        (helper.target as CallbackTarget).onCallback()
    }
}
