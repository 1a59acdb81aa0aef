/*
 * Four optional performance figures: three nullable doubles and a trade count defaulting to zero.
 */
package app.sessions

import kotlinx.serialization.Serializable

@Serializable(with = PerformanceDataSerializer::class)
data class PerformanceData(
    val pnlPercent: Double? = null,
    val pnlAmount: Double? = null,
    val tradesCount: Int = 0,
    val winRate: Double? = null,
)
