package callbacks

/**
 * Hears of image requests' progress.
 */
interface ImageListener
