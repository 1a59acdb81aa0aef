package measurement

import android.util.Log

/** Writes messages of one priority to the measurement log. */
class LogChannel(private val priority: Int) {
    fun log(subject: Any?, message: String) {
        // The tag is FA, and the text is the message then the subject, e.g. "Bad value: 5".
        Log.println(priority, "FA", "$message: $subject")
    }
}

/** The measurement log; usable only once initialised. */
class MeasurementLogger {
    @JvmField
    val warn = LogChannel(Log.WARN)

    /**
     * Volatile, so checkInitialized on one thread sees an initialize made on another.
     */
    @Volatile
    var initialized = false
        private set

    fun initialize() {
        initialized = true
    }
}

/** The running measurement components. */
class MeasurementRuntime(@JvmField val logger: MeasurementLogger) {
    companion object {
        /** Fails unless the logger exists and has been initialised. */
        @JvmStatic
        fun checkInitialized(logger: MeasurementLogger?) {
            // A null logger and an uninitialised logger fail with different messages.
            if (logger == null) {
                throw IllegalStateException("Component not created")
            }
            if (!logger.initialized) {
                throw IllegalStateException("Component not initialized: " + logger.javaClass)
            }
        }
    }
}
