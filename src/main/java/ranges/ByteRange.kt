package ranges

import java.util.regex.Pattern

/** A range of bytes from `from` to `to` inclusive; `to` is Int.MAX_VALUE when it runs to the end. */
data class ByteRange(val from: Int, val to: Int) {
    companion object {
        /** Splits a Content-Range value such as "bytes 0-99/200" into its four parts. */
        @JvmField
        val headerPattern: Lazy<Pattern> = lazy { Pattern.compile("[-/ ]") }
    }
}
