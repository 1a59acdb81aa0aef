/*
 * Forwards async trace sections and counters to the public android.os.Trace calls, taking the
 * cookie or value first and passing it on in the platform's argument order.
 */
package traceapi

import android.os.Trace
import androidx.annotation.RequiresApi

/**
 * The public Trace calls of API 29 and later.
 */
@RequiresApi(29)
object TraceApi29 {
    @JvmStatic
    fun beginAsyncSection(cookie: Int, name: String) {
        Trace.beginAsyncSection(name, cookie)
    }

    @JvmStatic
    fun endAsyncSection(cookie: Int, name: String) {
        Trace.endAsyncSection(name, cookie)
    }

    @JvmStatic
    fun traceCounter(counterValue: Int, name: String) {
        Trace.setCounter(name, counterValue.toLong())
    }
}
