package images

/** Where an image comes from. */
interface ImageSource
