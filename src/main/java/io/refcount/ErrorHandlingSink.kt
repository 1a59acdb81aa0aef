package io.refcount

import java.io.IOException

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * A sink that delegates to another sink and notifies the onError callback when any call to the delegate throws an
 * IOException.
 *
 * Following an exception this sink will skip writes and quietly ignore flushes and closes.
 */
class ErrorHandlingSink(
    delegate: Sink,
    private val onError: (IOException) -> Unit,
) : ForwardingSink(delegate) {

    /**
     * Latched on the first IOException and never cleared, so onError fires at most once per
     * instance.
     */
    private var hasError = false

    override fun write(source: Buffer, byteCount: Long) {
        if (hasError) {
            // Consumes the bytes anyway so the caller sees them as written and its buffer does not
            // keep growing.
            source.skip(byteCount)
            return
        }

        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hasError = true
            onError(e)
        }
    }

    /**
     * Flush failures are reported through onError and never rethrown to the caller.
     */
    override fun flush() {
        if (hasError) {
            return
        }

        try {
            super.flush()
        } catch (e: IOException) {
            hasError = true
            onError(e)
        }
    }

    /**
     * Once an error has been seen, close is skipped, so the delegate is not closed by this sink.
     */
    override fun close() {
        if (hasError) {
            return
        }

        try {
            super.close()
        } catch (e: IOException) {
            hasError = true
            onError(e)
        }
    }
}
