/*
 * Unchecked exception that carries the related EncodedImage alongside its optional message.
 */
package app.image

import app.media.EncodedImage

class EncodedImageException(
    message: String?,
    val encodedImage: EncodedImage,
) : RuntimeException(message)
