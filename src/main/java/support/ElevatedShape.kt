package support

/**
 * A shape whose shadow depends on the summed elevation of the views above it; [refresh] redraws it
 * from [state].
 */
class ElevatedShape(val state: ElevationState, private val onRefresh: () -> Unit) {
    fun refresh() {
        onRefresh()
    }
}

/**
 * Elevation state of a shape: the overlay settings (null when there are none) and the elevation
 * of its ancestors.
 */
class ElevationState(var elevationConfig: ElevationConfig?) {
    var elevation: Float = 0.0f
}

class ElevationConfig(val enabled: Boolean)
