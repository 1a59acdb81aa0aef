// Stand-in for androidx.activity's ComponentActivity and the internals its lifecycle observers (g_2) reach: l_2, i_2.
package androidx.activity

import android.app.Activity
import android.os.Bundle
import android.view.ViewTreeObserver
import android.window.OnBackInvokedDispatcher
import androidx.activity.contextaware.ContextAwareHelper
import androidx.lifecycle.ViewModelStore

open class ComponentActivity : androidx.core.app.ComponentActivity() {
    @JvmField
    val mContextAwareHelper = ContextAwareHelper()

    @JvmField
    val mReportFullyDrawnExecutor: Any = l_2(this)

    @JvmField
    val mOnBackPressedDispatcher = OnBackPressedDispatcher()

    private var store: ViewModelStore? = null

    init {
        lifecycle.addObserver(g_2(this, 1))
        lifecycle.addObserver(g_2(this, 0))
        lifecycle.addObserver(g_2(this, 2))
        lifecycle.addObserver(g_2(this, 3))
    }

    val viewModelStore: ViewModelStore
        get() {
            ensureViewModelStore()
            return store!!
        }

    /** Takes the store kept over a configuration change, or starts a new one. */
    fun ensureViewModelStore() {
        if (store == null) {
            store = lastNonConfigurationInstance as ViewModelStore? ?: ViewModelStore()
        }
    }

    /**
     * This hands back the bare store, where androidx's ComponentActivity wraps it with the custom
     * retained object in NonConfigurationInstances.
     */
    override fun onRetainNonConfigurationInstance(): Any? = store

    override fun onCreate(savedInstanceState: Bundle?) {
        mContextAwareHelper.dispatchOnContextAvailable(this)
        super.onCreate(savedInstanceState)
    }
}

/** Reports the activity fully drawn on the frame after it was asked. */
class l_2(@JvmField val v: Activity) : Runnable, ViewTreeObserver.OnDrawListener {
    override fun run() {
        v.reportFullyDrawn()
    }

    override fun onDraw() {
        v.window.decorView.post(this)
    }
}

object i_2 {
    fun a(activity: Activity): OnBackInvokedDispatcher = activity.onBackInvokedDispatcher
}
