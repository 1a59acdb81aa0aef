package bytes

object ByteUtil {
    /** Refuses a range [offset, offset + count) that does not lie inside size bytes. */
    @JvmStatic
    fun checkOffsetAndCount(size: Int, offset: Int, count: Int) {
        // One test catches a negative offset or count. size - offset < count avoids the overflow
        // of offset + count, for example with count Int.MAX_VALUE.
        if ((offset or count) < 0 || offset > size || size - offset < count) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$count")
        }
    }
}
