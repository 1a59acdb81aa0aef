package hex

object HexFormatter {
    private val digits = "0123456789abcdef".toByteArray(Charsets.US_ASCII)

    /**
     * Writes bytes [startByte] until [endByte] of [value] (byte 0 being the most significant) as
     * two lower-case hex digits each into [dest], starting at [destOffset].
     */
    @JvmStatic
    fun formatBytesInto(value: Long, dest: ByteArray, destOffset: Int, startByte: Int, endByte: Int) {
        var position = destOffset
        for (byteIndex in startByte until endByte) {
            // Byte index 6 of 0x1234 is 0x12, written as "12"; dest needs two bytes per index.
            val byte = (value ushr ((7 - byteIndex) * 8)).toInt() and 0xff
            dest[position++] = digits[byte ushr 4]
            dest[position++] = digits[byte and 0xf]
        }
    }
}
