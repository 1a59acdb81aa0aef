package imagepool

/**
 * A pool setting of the loader, chosen by [kind].
 */
class PoolSizer(@JvmField val kind: Int)

/**
 * Network settings of the image fetchers.
 */
interface NetworkConfig
