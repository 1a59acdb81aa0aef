package identity

import android.content.Context
import com.google.android.gms.common.api.ApiMetadata

/** The API metadata sent with calls made from a context: its package. */
object ApiMetadataSource {
    /**
     * Only the package name is taken, and each call makes a new object.
     */
    @JvmStatic
    fun forContext(context: Context): ApiMetadata = ApiMetadata(context.packageName)
}
