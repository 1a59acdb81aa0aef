package transport

/** Turns a value into its transport form. */
fun interface Transformer {
    /**
     * No type is fixed here: any value goes in and any value comes out, null included.
     */
    fun transform(input: Any?): Any?
}
