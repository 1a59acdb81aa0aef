package identity

import android.content.Context
import android.os.IBinder
import android.os.IInterface
import com.google.android.gms.common.internal.g_2

/** Client of the identity service; its service interface is an IdentityService over the bound binder. */
class IdentityClient(context: Context) : g_2(context) {
    /**
     * A new proxy is made over each binder handed in.
     */
    override fun createServiceInterface(binder: IBinder): IInterface = IdentityService(binder)
}
