package inject

/** Supplies a value once it is available. */
fun interface Provider {
    /**
     * The result may be null, unlike ValueFactory.get, whose result is non-null.
     */
    fun get(): Any?
}
