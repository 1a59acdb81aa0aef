package config

/** Settings of a helper: whether it is on, whether it runs alone, and what it carries. */
class Options {
    /**
     * All settings start off: disabled, not exclusive, no payload.
     */
    @JvmField var enabled = false
    @JvmField var exclusive = false
    @JvmField var payload: Any? = null
}
