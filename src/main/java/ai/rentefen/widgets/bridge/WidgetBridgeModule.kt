package ai.rentefen.widgets.bridge

import app.sessions.SnapshotStore
import app.sessions.WidgetRepository
import app.widget.WidgetSyncScheduler
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/** The React Native module through which the app hands the widgets the user's token and asks for a refresh. */
class WidgetBridgeModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JS finds this module by NAME, so renaming it breaks the calls from JS.
     */
    override fun getName(): String = NAME

    /** Stores the signed-in user's API token (null on sign-out) and syncs the widgets with it. */
    @ReactMethod
    fun setAuthToken(token: String?) {
        // A null token removes the key. apply updates the in-memory prefs at once, so the sync
        // scheduled next already sees the new token.
        SnapshotStore.lock.getWidgetStore(reactApplicationContext).prefs.edit()
            .putString(WidgetRepository.TOKEN_KEY, token)
            .apply()
        // Expedited so the widgets reflect sign-in or sign-out promptly.
        WidgetSyncScheduler.scheduleOneShot(reactApplicationContext, expedited = true)
    }

    /** Fetches a fresh snapshot now and repaints the widgets. */
    @ReactMethod
    fun refreshWidgets() {
        // Expedited, since the user asked for it.
        WidgetSyncScheduler.scheduleOneShot(reactApplicationContext, expedited = true)
    }

    companion object {
        const val NAME = "WidgetBridge"
    }
}
