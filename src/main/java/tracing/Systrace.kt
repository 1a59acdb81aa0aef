package tracing

import android.os.Build
import android.os.Trace

/**
 * Whether system tracing is capturing now.
 */
object Systrace {
    /**
     * Below API 29 this is always false, and Trace.isEnabled is never called.
     */
    @JvmStatic
    fun isTracing(): Boolean = Build.VERSION.SDK_INT >= 29 && Trace.isEnabled()
}
