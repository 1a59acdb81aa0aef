package releasers

/** Gives back a resource that is no longer used. */
interface Releaser {
    fun release(resource: Any?)
}
