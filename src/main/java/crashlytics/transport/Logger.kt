package crashlytics.transport

import android.util.Log

/** Crash reporting's log: debug lines only when the tag is loggable at that level. */
class Logger(private val tag: String) {
    /**
     * Debug lines are written only when the tag is loggable at DEBUG.
     */
    fun debug(text: String) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, text)
    }

    /**
     * Warnings skip the loggable check and are always written; throwable may be null.
     */
    fun warning(text: String, throwable: Throwable?) {
        Log.w(tag, text, throwable)
    }

    companion object {
        @JvmField
        val defaultLogger = Logger("FirebaseCrashlytics")
    }
}
