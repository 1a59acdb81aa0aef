package service

import android.os.IBinder
import android.os.IInterface

/** A client connected to a service binder. */
class ServiceClient(binder: IBinder, descriptor: String) {
    private val service = ServiceProxy(binder, descriptor)

    fun getService(): IInterface = service
}
