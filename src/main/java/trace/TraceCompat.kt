package trace

import android.os.Trace
import android.util.Log
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * State shared by the trace calls: the hidden Trace methods looked up by reflection on releases
 * before API 29, the app's trace tag and the section name limit.
 */
object TraceCompat {
    private const val TAG = "Trace"
    private const val MAX_NAME_LENGTH = 127

    @JvmField
    var asyncTraceBeginMethod: Method? = null

    @JvmField
    var asyncTraceEndMethod: Method? = null

    @JvmField
    var traceCounterMethod: Method? = null

    /**
     * Trace.TRACE_TAG_APP, read from the hidden field; 1 shl 12 is its value where it cannot be read.
     */
    val traceTag: Long by lazy {
        try {
            Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
        } catch (e: Exception) {
            // The fallback, 1 shl 12, is 4096 and is used whenever the reflective read fails.
            1L shl 12
        }
    }

    /**
     * Section names longer than the platform's 127-character limit are cut to it.
     */
    @JvmStatic
    fun prepareName(name: String): String {
        // A 200-character name keeps characters 0 to 126, which is 127 characters.
        return if (name.length <= MAX_NAME_LENGTH) name else name.substring(0, MAX_NAME_LENGTH)
    }

    /**
     * A failure inside the invoked method is rethrown; a failed lookup or call is only logged.
     */
    @JvmStatic
    fun logError(methodName: String, e: Exception) {
        if (e is InvocationTargetException) {
            val cause = e.cause
            // Unchecked failures from the invoked method are rethrown as they are, and checked
            // ones are wrapped.
            if (cause is RuntimeException) throw cause
            throw RuntimeException(cause)
        }
        // Lookup and access failures are only logged at verbose level and never thrown.
        Log.v(TAG, "Unable to call $methodName via reflection", e)
    }
}
