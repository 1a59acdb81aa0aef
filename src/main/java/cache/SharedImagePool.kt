package cache

import app.image.ImagePool

/**
 * The image pool shared by all fetchers.
 */
interface SharedImagePool : ImagePool
