package transform

/**
 * Resizes and rotates encoded images.
 */
interface Transcoder
