package images

/** An image source that is a drawable already. */
interface DrawableImage : ImageSource
