package service

import android.os.Binder
import android.os.Parcel
import tasks.TaskCompletion

/**
 * A callback binder handed to a service. Transaction 1 carries a status code and, on success
 * (status 0), the result value; either reaches the task completion.
 */
class CallbackStub(private val kind: Int, private val completion: TaskCompletion) : Binder() {

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags)
        }
        data.enforceInterface(DESCRIPTOR)
        val status = data.readInt()
        if (status == 0) {
            completion.setResult(data.readValue(javaClass.classLoader))
        } else {
            completion.setException(RemoteStatusException(status, data.readString()))
        }
        reply?.writeNoException()
        return true
    }

    companion object {
        const val DESCRIPTOR = "service.ICallback"
    }
}

/** A service call that ended with a non-zero status. */
class RemoteStatusException(val statusCode: Int, message: String?) : Exception("$statusCode: $message")
