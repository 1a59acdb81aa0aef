package versions

/** A library's name and version, as reported in the user agent. */
data class LibraryVersion(val libraryName: String, val version: String)
