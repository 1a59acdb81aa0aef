package components

/** Names a dependency by its type. */
data class DependencyKey<T>(val type: Class<T>) {
    companion object {
        /**
         * Keys are equal by type, so keys of the same Class are interchangeable.
         */
        @JvmStatic
        fun <T> of(type: Class<T>): DependencyKey<T> = DependencyKey(type)
    }
}
