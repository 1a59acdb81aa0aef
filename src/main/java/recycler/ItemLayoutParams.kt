package recycler

import android.view.ViewGroup

/** Layout params of a list child: its holder and whether its decoration insets are stale. */
class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    var holder: ItemHolder? = null

    @JvmField
    var insetsDirty = true
}
