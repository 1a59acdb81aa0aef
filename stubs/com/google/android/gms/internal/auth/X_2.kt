// Stands in for the obfuscated factory that builds the app's kotlinx Json format.
package com.google.android.gms.internal.auth

import jsonformat.JsonCodec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object X_2 {
    @JvmStatic
    fun a(configure: (JsonBuilder) -> Unit): JsonCodec = JsonCodec(Json { configure(this) })
}
