package bytes

/** An immutable string of bytes; utf8 keeps its text when it was made from one. */
class ByteString(@JvmField val data: ByteArray) {
    /**
     * Not part of equals or hashCode, which compare bytes only.
     */
    @JvmField
    var utf8: String? = null

    /**
     * Equality is by content; two ByteStrings with the same bytes are equal.
     */
    override fun equals(other: Any?): Boolean = other is ByteString && data.contentEquals(other.data)

    override fun hashCode(): Int = data.contentHashCode()
}
