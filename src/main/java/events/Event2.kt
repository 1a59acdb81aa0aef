/*
 * Base for named events; subclasses supply resolveTime, and toString yields only the name.
 */
package events

abstract class Event2(val name: String, val active: Boolean) {
    var parent: EventGroup? = null
    var timestamp: Long = -1L

    final override fun toString(): String {
        return name
    }

    abstract fun resolveTime(): Long
}
