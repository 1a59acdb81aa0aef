package transport

/** Turns a value into its transport form. */
fun interface Transformer {
    fun transform(o: Any?): Any?
}
