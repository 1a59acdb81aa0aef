/*
 * Carries a required id and title plus four nullable fields, serialized by NewsItemDataSerializer.
 */
package app.sessions

import kotlinx.serialization.Serializable

@Serializable(with = NewsItemDataSerializer::class)
data class NewsItemData(
    val id: String,
    val title: String,
    val currency: String?,
    val impact: String?,
    val happensAtMs: Long?,
    val tradingStatus: String?,
)
