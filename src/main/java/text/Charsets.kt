package text

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * ASCII is enough because hex digits and their separators fit in seven bits.
 */
object Charsets {
    /**
     * The charset of formatted hex text: every character is ASCII.
     */
    val charset: Charset = StandardCharsets.US_ASCII
}
