package remote

import android.os.IBinder

/** A client connected to the remote service's binder. */
class ClientHost(binder: IBinder) {
    val service: Any = ServiceProxy(binder)
}
