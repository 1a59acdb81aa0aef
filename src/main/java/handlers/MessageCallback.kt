package handlers

import android.os.Handler
import android.os.Message

/** Handler callback of an owner that handles no messages itself, leaving them to the handler. */
class MessageCallback(@JvmField val kind: Int, @JvmField val owner: Any) : Handler.Callback {
    /**
     * Returning false lets the Handler's own handleMessage process every message.
     */
    override fun handleMessage(msg: Message): Boolean = false
}
