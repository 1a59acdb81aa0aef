package functions

/** Turns one value into another. */
interface Transform {
    fun transform(input: Any?): Any?
}
