package app.image

/**
 * A pool of image memory.
 */
interface ImagePool
