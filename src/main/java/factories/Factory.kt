package factories

/** Makes a new, empty list. */
interface Factory {
    /**
     * Each call must hand out a separate list, not a shared one.
     */
    fun newList(): Any
}
