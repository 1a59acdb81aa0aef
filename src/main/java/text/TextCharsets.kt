package text

import java.nio.charset.Charset

/** Charsets used to turn encoded text into bytes. */
object TextCharsets {
    @JvmField
    val DEFAULT: Charset = Charsets.UTF_8
}
