package functions

/** Tests a value. */
fun interface Predicate {
    /**
     * value may be null; each implementation decides how to treat it.
     */
    fun apply(value: Any?): Boolean
}
