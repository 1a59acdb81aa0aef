/*
 * Copies the touch position, progress and swipe edge out of a platform BackEvent once, when the
 * object is built.
 */
package androidx.activity

import android.window.BackEvent

class BackEventCompat(backEvent: BackEvent) {
    val touchX: Float = backEvent.touchX

    val touchY: Float = backEvent.touchY

    /**
     * The platform reports progress from 0 to 1.
     */
    val progress: Float = backEvent.progress

    val swipeEdge: Int = backEvent.swipeEdge

    override fun toString(): String {
        return "BackEventCompat{" +
            "touchX=" +
            touchX +
            ", touchY=" +
            touchY +
            ", progress=" +
            progress +
            ", swipeEdge=" +
            swipeEdge +
            '}'
    }
}
