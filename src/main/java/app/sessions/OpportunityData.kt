/*
 * Required symbol and direction plus optional score and price that default to null.
 */
package app.sessions

import kotlinx.serialization.Serializable

@Serializable(with = OpportunityDataSerializer::class)
data class OpportunityData(
    val symbol: String,
    val direction: String,
    val score: Double? = null,
    val price: Double? = null,
)
