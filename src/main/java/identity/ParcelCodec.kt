package identity

import android.os.Parcel
import com.google.android.gms.common.api.ApiMetadata

/** Writes optional parcelables as a presence flag (0 or 1) followed by the value. */
object ParcelCodec {
    /** Flags passed to writeToParcel. */
    @JvmField
    val flags = 0

    @JvmStatic
    fun writeMetadata(parcel: Parcel, metadata: ApiMetadata?) {
        // Readers must read the int flag first, and read a value only when it is 1.
        if (metadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metadata.writeToParcel(parcel, flags)
        }
    }
}
