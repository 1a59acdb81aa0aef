package measure

/** Tells the size of an item. */
interface SizeFunction {
    /**
     * item may be null; each implementation decides what size that gives.
     */
    fun getSize(item: Any?): Int
}
