package ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** A task posted to a view; kind 1 shows the soft keyboard for it. */
class ViewTask(@JvmField val kind: Int, private val view: View) : Runnable {
    override fun run() {
        // Any kind other than 1 does nothing, and flags of 0 request no special showSoftInput
        // behaviour.
        if (kind == 1) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
        }
    }
}
