package futures

/** Turns an input into a future of the result. */
fun interface AsyncTransform {
    /**
     * The return type is non-null; a plain value can be wrapped in ImmediateFuture.
     */
    fun apply(input: Any?): FutureValue
}
