package sessions

/** One sessions event: its type and the session it belongs to. */
class SessionEvent(
    val eventType: EventType,
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val eventTimestampUs: Long,
)
