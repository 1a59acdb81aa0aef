package imageloading

import android.graphics.drawable.Drawable
import images.ImageSource

/** Makes drawables from the image sources it can handle. */
interface DrawableDecoder {
    fun getDrawable(location: ImageSource?): Drawable?

    fun canHandle(responded: ImageSource?): Boolean
}
