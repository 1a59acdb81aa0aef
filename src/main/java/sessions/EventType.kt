package sessions

/** The kind of a sessions event. */
enum class EventType {
    SESSION_START,
}
