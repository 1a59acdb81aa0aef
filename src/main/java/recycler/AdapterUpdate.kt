package recycler

/** One adapter change: command (1 add, 2 remove, 4 update, 8 move), start position and item count. */
class AdapterUpdate(@JvmField val command: Int, @JvmField val start: Int, @JvmField val count: Int)
