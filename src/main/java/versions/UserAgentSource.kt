package versions

/** Builds the user agent from the declared library versions and the run-time registry. */
class UserAgentSource(
    private val versions: Set<LibraryVersion>,
    private val registry: VersionRegistry?,
) {
    /** Each library as name/version, separated by spaces. */
    fun getUserAgent(): String =
        (versions + registry?.getRegisteredVersions().orEmpty())
            .joinToString(" ") { it.libraryName + "/" + it.version }
}
