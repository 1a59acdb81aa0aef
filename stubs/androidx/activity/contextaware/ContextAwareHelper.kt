// Stand-in for androidx.activity's ContextAwareHelper (the context an activity makes available while created).
package androidx.activity.contextaware

import android.content.Context

class ContextAwareHelper {
    private var context: Context? = null

    fun dispatchOnContextAvailable(context: Context) {
        // This only stores the context, where androidx also calls each added
        // OnContextAvailableListener with it.
        this.context = context
    }

    fun peekAvailableContext(): Context? = context

    fun clearAvailableContext() {
        context = null
    }
}
