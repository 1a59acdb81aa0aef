package functions

/** Maps one value to another. */
fun interface Transform {
    /**
     * Both the input and the result may be null.
     */
    fun transform(input: Any?): Any?
}
