package flags

/** Something that reads one value, such as a flag. */
interface ValueSource {
    /**
     * It may return null; what null means is up to the source.
     */
    fun getValue(): Any?
}
