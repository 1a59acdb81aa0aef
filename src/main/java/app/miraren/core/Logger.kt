package app.miraren.core

import android.util.Log

/** The notification core's log: every message goes to logcat under the caller's tag. */
object Logger {
    @JvmStatic
    fun e(tag: String, message: String, e: Throwable?) {
        // A null e logs the message alone.
        Log.e(tag, message, e)
    }
}
