package runtime

import kotlinx.serialization.json.JsonBuilder

/** Configuration blocks shared under one class, picked by [index]. */
class IndexedBlock(private val index: Int) : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        when (index) {
            // 16: the lenient format of the widget snapshot store, which tolerates older or newer
            // stored snapshots.
            16 -> {
                builder.ignoreUnknownKeys = true
                builder.coerceInputValues = true
                builder.isLenient = true
            }
            else -> throw IllegalArgumentException("No block $index")
        }
    }
}
