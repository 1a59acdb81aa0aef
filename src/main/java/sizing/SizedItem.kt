package sizing

/** An item that knows its size. */
interface SizedItem {
    fun size(): Int
}
