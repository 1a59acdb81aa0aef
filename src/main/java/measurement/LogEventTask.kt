package measurement

import android.os.Bundle
import app.helper.MultiHelper

/** Records an event on the measurement host of the helper that posted it. */
class LogEventTask(
    private val helper: MultiHelper,
    private val appId: String?,
    private val name: String?,
    private val params: Bundle?,
) : Runnable {
    /**
     * helper.target must be a MeasurementHost when this runs, or the cast throws.
     */
    override fun run() {
        (helper.target as MeasurementHost).recordEvent(appId, name, params)
    }
}
