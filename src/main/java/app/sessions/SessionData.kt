/*
 * One session for display; SnapshotLoader fills key, name, state, times and overlap fields but
 * never the pnl fields.
 */
package app.sessions

import kotlinx.serialization.Serializable

@Serializable
data class SessionData(
    val key: String,
    val name: String,
    val state: String,
    val startsAtMs: Long? = null,
    val endsAtMs: Long? = null,
    val pnlPercent: Double? = null,
    val pnlAmount: Double? = null,
    val isOverlap: Boolean = false,
    val overlapWith: List<String> = emptyList(),
    val overlapEndsAtMs: Long? = null
)
