package service

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/** Client side of a remote service: calls are parcels sent to its binder under a transaction code. */
open class ServiceProxy(private val remote: IBinder, private val descriptor: String) : IInterface {

    override fun asBinder(): IBinder = remote

    /** A parcel that already carries the service's interface token. */
    fun obtainData(): Parcel {
        val data = Parcel.obtain()
        data.writeInterfaceToken(descriptor)
        return data
    }

    /** Sends the parcel and waits for the reply; an exception written in the reply is thrown here. */
    fun transact(code: Int, data: Parcel) {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
}
