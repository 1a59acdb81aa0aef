package text

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/** Charsets used to turn encoded text into bytes. */
object TextCharsets {
    @JvmField
    val DEFAULT: Charset = StandardCharsets.UTF_8
}
