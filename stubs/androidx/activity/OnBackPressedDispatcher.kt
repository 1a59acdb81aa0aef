// Stand-in for androidx.activity's OnBackPressedDispatcher (the platform dispatcher it hands back events to).
package androidx.activity

import android.window.OnBackInvokedDispatcher

class OnBackPressedDispatcher {
    var invoker: OnBackInvokedDispatcher? = null
        private set

    fun setOnBackInvokedDispatcher(invoker: OnBackInvokedDispatcher) {
        this.invoker = invoker
    }
}
