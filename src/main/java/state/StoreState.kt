package state

/** State of a data store; version grows with each write. */
abstract class StoreState(@JvmField val version: Int)

/** Nothing read yet. */
class Uninitialized private constructor() : StoreState(-1) {
    companion object {
        @JvmField
        val INSTANCE = Uninitialized()
    }
}

/** Data read or written at a version. */
class DataState(@JvmField val value: Any?, version: Int) : StoreState(version)

/** The last read failed. */
class ReadFailure(@JvmField val error: Throwable, version: Int) : StoreState(version)

/** The store is closed for good; no state follows it. */
class ClosedState(@JvmField val error: Throwable) : StoreState(Int.MAX_VALUE)
