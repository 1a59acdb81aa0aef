package keys

/**
 * Makes the cache keys of image requests.
 */
interface CacheKeyFactory
