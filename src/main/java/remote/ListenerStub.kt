package remote

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import tasks.Listener

/** A listener binder handed to the service: transaction 1 carries the status code for the listener. */
class ListenerStub(private val listener: Listener) : Binder(), IInterface {

    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags)
        }
        data.enforceInterface(DESCRIPTOR)
        listener.onStatus(data.readInt())
        reply?.writeNoException()
        return true
    }

    companion object {
        const val DESCRIPTOR = "remote.IStatusListener"
    }
}
