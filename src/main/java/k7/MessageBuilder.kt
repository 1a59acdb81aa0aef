package k7

/**
 * Example: concat(42, "Code ") gives "Code 42", with the prefix first.
 */
object MessageBuilder {
    /**
     * The message [prefix] followed by [value].
     */
    @JvmStatic
    fun concat(value: Int, prefix: String): String = prefix + value
}
