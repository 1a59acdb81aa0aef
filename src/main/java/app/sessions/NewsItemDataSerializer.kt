/*
 * Serializes NewsItemData by hand against a six-element class descriptor, whose element indices
 * drive both directions. Decoding reads elements into nullable locals in whatever order the format
 * yields them, then checks that id and title arrived before building the object. Encoding always
 * writes id and title. It writes each nullable field only when it is non-null or the format asks
 * for defaults, so an absent field and a null field round-trip to the same value.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.sessions

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object NewsItemDataSerializer : KSerializer<NewsItemData> {
    /**
     * The element order here defines the indices 0 to 5 used in every when branch and encode call
     * below, so adding or reordering an element means renumbering both methods. The serial name
     * given here is the one MissingFieldException reports.
     */
    override val descriptor = buildClassSerialDescriptor("ai.rentefen.widgets.data.NewsItemData") {
        element<String>("id")
        element<String>("title")
        element<String?>("currency", isOptional = true)
        element<String?>("impact", isOptional = true)
        element<Long?>("happensAtMs", isOptional = true)
        element<String?>("tradingStatus", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): NewsItemData {
        var id: String? = null
        var title: String? = null
        var currency: String? = null
        var impact: String? = null
        var happensAtMs: Long? = null
        var tradingStatus: String? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                // Elements come back in input order, not descriptor order. A key seen twice
                // overwrites the earlier local, since each branch reassigns it.
                val i = decodeElementIndex(descriptor)
                if (i == CompositeDecoder.DECODE_DONE) break
                when (i) {
                    0 -> id = decodeStringElement(descriptor, 0)
                    1 -> title = decodeStringElement(descriptor, 1)
                    2 -> currency = decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, currency)
                    3 -> impact = decodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, impact)
                    4 -> happensAtMs = decodeNullableSerializableElement(descriptor, 4, Long.serializer().nullable, happensAtMs)
                    5 -> tradingStatus = decodeNullableSerializableElement(descriptor, 5, String.serializer().nullable, tradingStatus)
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // Required fields must have been present in the input
        val missing = listOfNotNull(if (id == null) "id" else null, if (title == null) "title" else null)
        // For input holding only title, missing is ["id"]. For input holding neither, it is ["id",
        // "title"], so both gaps are reported in one exception.
        if (missing.isNotEmpty()) throw MissingFieldException(missing, descriptor.serialName)
        return NewsItemData(id!!, title!!, currency, impact, happensAtMs, tradingStatus)
    }

    override fun serialize(encoder: Encoder, value: NewsItemData) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeStringElement(descriptor, 1, value.title)
            // With a format that does not encode defaults, a null currency leaves the key out
            // entirely. Decoding then leaves the local at null, which gives back the same value.
            if (shouldEncodeElementDefault(descriptor, 2) || value.currency != null)
                encodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, value.currency)
            if (shouldEncodeElementDefault(descriptor, 3) || value.impact != null)
                encodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, value.impact)
            if (shouldEncodeElementDefault(descriptor, 4) || value.happensAtMs != null)
                encodeNullableSerializableElement(descriptor, 4, Long.serializer().nullable, value.happensAtMs)
            if (shouldEncodeElementDefault(descriptor, 5) || value.tradingStatus != null)
                encodeNullableSerializableElement(descriptor, 5, String.serializer().nullable, value.tradingStatus)
        }
    }
}
