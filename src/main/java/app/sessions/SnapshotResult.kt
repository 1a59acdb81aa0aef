/*
 * Load outcome: a snapshot, or null with authExpired set after an unauthorized request.
 */
package app.sessions

data class Result(
    val snapshot: WidgetSnapshot?,
    val authExpired: Boolean
)
