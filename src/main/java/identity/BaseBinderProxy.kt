package identity

import android.os.IBinder
import android.os.Parcel
import service.ServiceProxy

/** A service proxy whose calls can also be sent one-way, without waiting for a reply. */
open class BaseBinderProxy(remote: IBinder, descriptor: String) : ServiceProxy(remote, descriptor) {
    fun obtainParcel(): Parcel = obtainData()

    /** Sends the parcel without waiting for a reply, then recycles it. */
    fun transactOneway(code: Int, data: Parcel) {
        try {
            // The reply is null because one-way calls get no answer.
            asBinder().transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            // The parcel is recycled even when transact throws, so it must not be used afterwards.
            data.recycle()
        }
    }
}
