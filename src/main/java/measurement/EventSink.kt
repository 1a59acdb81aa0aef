package measurement

import android.os.Bundle

/** Takes analytics events logged for an app. */
interface EventSink {
    /**
     * Any argument may be null; the sink decides how to treat it.
     */
    fun logEvent(appId: String?, name: String?, params: Bundle?)
}
