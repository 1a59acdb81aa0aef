package recycler

import android.view.View

/** The view of one list item with its adapter position and state flags. */
class ItemHolder(@JvmField val itemView: View) {
    @JvmField
    var position = -1

    @JvmField
    var flags = 0

    fun addFlags(flags: Int) {
        this.flags = this.flags or flags
    }

    fun isRemoved(): Boolean = flags and FLAG_REMOVED != 0

    fun shouldIgnore(): Boolean = flags and FLAG_IGNORE != 0

    /** Moves the position by offset; the item's decoration insets must be worked out again. */
    fun offsetPosition(offset: Int, applyToPreLayout: Boolean) {
        position += offset
        (itemView.layoutParams as? ItemLayoutParams)?.insetsDirty = true
    }

    companion object {
        const val FLAG_REMOVED = 8
        const val FLAG_IGNORE = 128
    }
}
