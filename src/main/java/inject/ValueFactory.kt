package inject

/** Makes a value on request. */
interface ValueFactory {
    /**
     * The return type is non-null, so a made value must always exist.
     */
    fun get(): Any
}
