package helpers

import com.facebook.react.internal.SystraceSection
import tracing.TraceUtils

object SectionCloser {
    /**
     * Closes a resource with no pending cause, so a close failure propagates to the caller.
     */
    @JvmStatic
    fun closeResource(section: SystraceSection?) {
        // section may be null; it is passed to closeQuietly unchanged.
        TraceUtils.closeQuietly(section, null)
    }
}
