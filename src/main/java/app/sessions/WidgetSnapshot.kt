package app.sessions

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

/**
 * Typed snapshot of the dashboard state shared by the home screen widgets.
 *
 * Every field is optional on the wire and falls back to its default when
 * absent.
 */
@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class WidgetSnapshot(
    val session: SessionData? = null,
    val nextSession: SessionData? = null,
    val performanceToday: PerformanceData? = null,
    val opportunities: List<OpportunityData> = emptyList(),
    val news: List<NewsItemData> = emptyList(),
    val tradingStatus: String? = null,
    val fetchedAt: Long = 0L,
    val authExpired: Boolean = false,
    val schemaVersion: Int = 2,
) {
    /**
     * Five-argument constructor; the remaining fields take their defaults.
     */
    constructor(
        session:          SessionData?,
        nextSession:      SessionData?,
        news:             List<NewsItemData>,
        tradingStatus:    String?,
        fetchedAt:        Long,
    ) : this(
        session          = session,
        nextSession      = nextSession,
        performanceToday = null,
        opportunities    = emptyList(),
        news             = news,
        tradingStatus    = tradingStatus,
        fetchedAt        = fetchedAt,
    )
}
