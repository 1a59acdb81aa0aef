package ai.rentefen.widgets.sync

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import androidx.work.impl.WorkManagerImpl
import app.sessions.SnapshotStore
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The host's part for the tests: starts WorkManager as the manifest does, and reports the network. */
object TestHost {
    fun start(app: Application) {
        // WorkManager and the widget store keep static instances; each test has a new application.
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            // Both fields must be null. Otherwise the initialisation below finds the previous
            // test's WorkManager.
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        SnapshotStore.instance = null
        // What the manifest's androidx.startup provider runs at app start.
        WorkManagerInitializer().create(app)
    }

    /**
     * The sync work requires NetworkType.CONNECTED. The capabilities mark the active network as
     * Wi-Fi with validated internet.
     */
    fun connectNetwork(app: Application) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val network = cm.activeNetwork!!
        shadowOf(cm).setNetworkCapabilities(network, caps)
        // Setting the capabilities alone notifies no one. Only callbacks registered by now hear of
        // the change.
        for (callback in shadowOf(cm).networkCallbacks) {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, caps)
        }
    }

    fun work(app: Application, name: String): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    /** Runs the main looper until [done] holds (WorkManager works on its own threads). */
    fun waitFor(done: () -> Boolean) {
        // 200 rounds of 50 ms give roughly ten seconds before timing out.
        repeat(200) {
            if (done()) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
