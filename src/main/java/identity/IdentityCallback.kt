package identity

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import tasks.TaskSource

/**
 * Binder the identity service answers a request on: status code then result bundle. Status 0
 * completes the task with the bundle; any other status fails it.
 */
class IdentityCallback(private val request: IdentityRequest, private val completion: TaskSource) :
    Binder(), IInterface {
    init {
        // Registering the interface lets queryLocalInterface on the descriptor find this binder
        // in-process.
        attachInterface(this, DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Other codes, such as the interface query, go to Binder's default handling.
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags)
        }
        // This rejects calls written for another interface descriptor.
        data.enforceInterface(DESCRIPTOR)
        val status = data.readInt()
        val result = data.readBundle(IdentityCallback::class.java.classLoader)
        if (status == 0) {
            completion.setResult(result)
        } else {
            completion.setException(IllegalStateException("Request ${request.requestId} failed with status $status"))
        }
        // Returning true marks the call as handled.
        return true
    }

    companion object {
        const val DESCRIPTOR = "identity.IdentityCallback"
    }
}
