package provider

/**
 * Gives the loader its caches.
 */
interface CacheProvider
