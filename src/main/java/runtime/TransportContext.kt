package runtime

/** How urgently a transport's events are sent. */
enum class Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST,
}

/** Where and how urgently events are sent: the backend, its extras and the priority. */
class TransportContext(
    val backendName: String,
    val extras: ByteArray?,
    val priority: Priority,
) {
    override fun equals(other: Any?): Boolean =
        other is TransportContext && backendName == other.backendName &&
            extras.contentEquals(other.extras) && priority == other.priority

    override fun hashCode(): Int = (backendName.hashCode() * 31 + extras.contentHashCode()) * 31 + priority.hashCode()

    class Builder {
        private var backendName: String? = null
        var priority: Priority? = null
        var extras: ByteArray? = null

        fun setBackendName(name: String?): Builder {
            backendName = name ?: throw NullPointerException("Null backendName")
            return this
        }

        /** Backend name and priority are required. */
        fun build(): TransportContext =
            TransportContext(
                backendName ?: throw IllegalStateException("Missing required properties: backendName"),
                extras,
                priority ?: throw IllegalStateException("Missing required properties: priority"),
            )
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder().also { it.priority = Priority.DEFAULT }
    }
}
