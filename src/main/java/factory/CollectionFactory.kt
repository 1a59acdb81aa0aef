package factory

/** Makes a new, empty set. */
interface CollectionFactory {
    /**
     * Each call must hand out a separate set; the result may be null.
     */
    fun createSet(): Any?
}
