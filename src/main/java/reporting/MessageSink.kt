package reporting

/** Takes messages to pass on. */
fun interface MessageSink {
    fun send(message: String)
}
