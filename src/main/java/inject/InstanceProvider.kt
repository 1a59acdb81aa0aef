package inject

/** Supplies an instance on request. */
fun interface InstanceProvider {
    /**
     * The result may be null; whether each call builds anew is up to the implementation.
     */
    fun get(): Any?
}
