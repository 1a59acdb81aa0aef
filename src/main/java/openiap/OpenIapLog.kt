/*
 * Logs a message at error priority under the caller's tag.
 */
package openiap

import android.util.Log

object OpenIapLog {
    fun error(message: String, tag: String) {
        Log.e(tag, message)
    }
}
