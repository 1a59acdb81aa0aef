package sessions

import org.json.JSONObject

/** Encodes sessions events as JSON text. */
object SessionEvents {
    @JvmField
    val ENCODER = Encoder()

    class Encoder {
        fun encode(event: SessionEvent?): String = toJson(event).toString()

        internal fun toJson(event: SessionEvent?): Any =
            if (event == null) {
                JSONObject.NULL
            } else {
                JSONObject()
                    .put("event_type", event.eventType.name)
                    .put(
                        "session_data",
                        JSONObject()
                            .put("session_id", event.sessionId)
                            .put("first_session_id", event.firstSessionId)
                            .put("session_index", event.sessionIndex)
                            .put("event_timestamp_us", event.eventTimestampUs),
                    )
            }
    }
}
