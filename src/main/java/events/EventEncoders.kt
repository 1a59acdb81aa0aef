/*
 * Each payload's events are converted by SessionEvents.ENCODER and placed, in order, in a JSON
 * array under the key events, which is written as one UTF-8 string.
 */
package events

import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import org.json.JSONArray
import org.json.JSONObject
import payloads.SessionPayload
import sessions.SessionEvents

/** Writes session payloads to a stream as UTF-8 JSON. */
object EventEncoders {
    @JvmField
    val ENCODER = Encoder()

    class Encoder {
        @Throws(IOException::class)
        fun encode(payload: SessionPayload?, out: OutputStream) {
            val json =
                if (payload == null) {
                    // A null payload is written as the JSON literal null.
                    JSONObject.NULL
                } else {
                    val events = JSONArray()
                    for (event in payload.events) events.put(SessionEvents.ENCODER.toJson(event))
                    JSONObject().put("events", events)
                }
            val writer = OutputStreamWriter(out, Charsets.UTF_8)
            writer.write(json.toString())
            // Flushed, not closed, so out stays open.
            writer.flush()
        }
    }
}
