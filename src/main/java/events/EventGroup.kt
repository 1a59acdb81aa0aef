package events

/**
 * The group an [Event2] belongs to.
 */
open class EventGroup
