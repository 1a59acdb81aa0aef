package functions

/** Tests a value. */
fun interface Predicate {
    fun apply(o: Any?): Boolean
}
