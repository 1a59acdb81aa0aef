package support

import javax.inject.Provider
import transport.TransportRuntime
import transport.UploadScheduler
import transport.Uploader
import transport.WorkInitializer

/**
 * Holds three values. Kind 9 holds the providers of the upload scheduler, uploader and work
 * initializer and provides the transport runtime built from them; kind 11 only keeps the
 * content uri, description and link uri.
 */
class MultiHolder(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Provider<Any?> {
    override fun get(): Any? {
        if (kind != 9) {
            throw IllegalStateException("Holder kind $kind provides nothing")
        }
        return TransportRuntime(
            (first as Provider<*>).get() as UploadScheduler,
            (second as Provider<*>).get() as Uploader,
            (third as Provider<*>).get() as WorkInitializer,
        )
    }
}
