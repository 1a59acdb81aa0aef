/*
 * Pairs a parsed JSON body, if any, with a flag for unauthorized responses.
 */
package app.sessions

import kotlinx.serialization.json.JsonObject

data class HttpResult(
    val body: JsonObject?,
    val unauthorized: Boolean
)
