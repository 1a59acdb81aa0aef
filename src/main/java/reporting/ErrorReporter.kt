package reporting

import android.util.Log

/** Reports a failure that the caller chose not to throw. */
object ErrorReporter {
    fun report(error: Throwable) {
        Log.w("ErrorReporter", "Reported failure: $error", error)
    }
}
