package memory

/**
 * The memory limits of a pool, chosen by [kind].
 */
class PoolLimits(@JvmField val kind: Int)
