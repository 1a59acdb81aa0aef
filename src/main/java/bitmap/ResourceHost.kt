package bitmap

/**
 * The owner of the styled attributes a [BitmapPool] reads its two resource ids from.
 */
open class ResourceHost
