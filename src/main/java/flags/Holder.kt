package flags

/** Holds one stored value; null when it holds none. */
interface Holder {
    /**
     * The default holds nothing; implementations that hold a value override this.
     */
    fun readValue(): Any? = null
}
