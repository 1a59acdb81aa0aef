package jsonformat

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/** The app's JSON format: a kotlinx [Json] under the names its callers use. */
class JsonCodec(private val json: Json) {
    /**
     * Malformed or mismatched text throws a SerializationException, which is not caught here.
     */
    fun <T> decode(deserializer: DeserializationStrategy<T>, text: String): T = json.decodeFromString(deserializer, text)

    fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)
}
