/*
 * An image source holding a drawable, which may be null.
 */
package images

import android.graphics.drawable.Drawable

class DrawableImageImpl(@JvmField val drawable: Drawable?) : DrawableImage
