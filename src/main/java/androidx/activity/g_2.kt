/*
 * Runs one of four lifecycle reactions for an activity, chosen by kind. Kind 0 handles ON_DESTROY,
 * kind 1 handles ON_STOP, and any kind above 2 handles ON_CREATE. Kind 2 acts on the first event
 * of any type and then unregisters itself.
 */
package androidx.activity

import android.os.Build
import android.view.View
import android.view.Window
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle callbacks of a [ComponentActivity]; [kind] selects which one runs.
 */
class g_2(activity: ComponentActivity, kind: Int) : LifecycleEventObserver {

    val kind: Int = kind

    val activity: ComponentActivity = activity

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Clear out the available context
                    activity.mContextAwareHelper.clearAvailableContext()
                    // Skipping the clear during a configuration change keeps the ViewModels for
                    // the recreated activity.
                    if (!activity.isChangingConfigurations) {
                        activity.viewModelStore.clear()
                    }
                    val executor = activity.mReportFullyDrawnExecutor as l_2
                    val hostActivity = executor.v
                    // The executor is detached both as a posted callback and as a draw listener,
                    // so neither can fire after destroy.
                    hostActivity.window.decorView.removeCallbacks(executor)
                    hostActivity.window.decorView.viewTreeObserver.removeOnDrawListener(executor)
                }
            }

            1 -> {
                if (event == Lifecycle.Event.ON_STOP) {
                    // Cancel pending input events once the activity stops
                    val window: Window? = activity.window
                    // The window can still be null if the activity was never attached.
                    if (window != null) {
                        val decor: View? = window.peekDecorView()
                        decor?.cancelPendingInputEvents()
                    }
                }
            }

            2 -> {
                activity.ensureViewModelStore()
                // Removing itself makes ensureViewModelStore run only on the first event this
                // observer receives.
                activity.lifecycle.removeObserver(this)
            }

            else -> {
                // Hand the platform back dispatcher over on API 33+
                if (event == Lifecycle.Event.ON_CREATE) {
                    // The call is made only where SDK_INT is at least TIRAMISU, because the
                    // platform dispatcher exists only from that version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.mOnBackPressedDispatcher.setOnBackInvokedDispatcher(
                            i_2.a(source as ComponentActivity)
                        )
                    }
                }
            }
        }
    }
}
