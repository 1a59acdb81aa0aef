package app.media

/**
 * An image still in its encoded form (the bytes of a JPEG, PNG, ...).
 */
open class EncodedImage
