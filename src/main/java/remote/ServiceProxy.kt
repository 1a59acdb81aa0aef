package remote

import android.os.IBinder
import android.os.Parcel

/** The remote service's proxy; its parcels carry ServiceConstants.marker as interface token. */
class ServiceProxy(remote: IBinder) : service.ServiceProxy(remote, ServiceConstants.marker) {
    fun obtainParcel(): Parcel = obtainData()
}
