package imageloading

import android.graphics.drawable.Drawable
import images.ImageSource

/** Makes drawables from the image sources it can handle. */
interface DrawableDecoder {
    /**
     * Both methods accept a null source, and getDrawable may return null.
     */
    fun getDrawable(source: ImageSource?): Drawable?

    fun canHandle(source: ImageSource?): Boolean
}
