package versions

/** Library versions registered at run time, beside those the components declare. */
class VersionRegistry(initialCapacity: Int) {
    private val versions = HashSet<LibraryVersion>(initialCapacity)

    fun register(version: LibraryVersion) {
        // The set is its own lock, and registering an equal version twice keeps only one.
        synchronized(versions) { versions.add(version) }
    }

    /**
     * Returns a copy taken under the lock, so callers iterate without holding it.
     */
    fun getRegisteredVersions(): Set<LibraryVersion> = synchronized(versions) { versions.toSet() }

    companion object {
        /** The process-wide registry, created on first use. */
        @JvmField
        @Volatile
        var INSTANCE: VersionRegistry? = null
    }
}
