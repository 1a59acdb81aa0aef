package identity

import android.os.IBinder

/** Proxy of the remote identity service. */
class IdentityService(remote: IBinder) : BaseBinderProxy(remote, DESCRIPTOR) {
    companion object {
        /**
         * Callers and the remote end must use this same descriptor string.
         */
        const val DESCRIPTOR = "identity.IdentityService"
    }
}
