package construction

/** Makes a new, empty object of the type it was made for. */
interface ObjectFactory {
    /**
     * Returns a new object each call, never null.
     */
    fun newObject(): Any
}
