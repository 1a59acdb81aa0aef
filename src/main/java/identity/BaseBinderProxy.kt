package identity

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/** Client side of a remote interface: parcels start with its descriptor and go to the remote binder. */
open class BaseBinderProxy(private val remote: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote

    fun obtainParcel(): Parcel {
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(descriptor)
        return parcel
    }

    /** Sends the parcel without waiting for a reply, then recycles it. */
    fun transactOneway(code: Int, data: Parcel) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}
