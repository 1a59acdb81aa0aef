package transport

/** Encodes an event's payload for sending. */
fun interface PayloadTransform {
    /**
     * Both the input and the result are nullable, so implementations must handle null.
     */
    fun transform(input: Any?): Any?
}
