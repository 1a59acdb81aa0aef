package y

/**
 * What a ViewBehavior is attached to.
 */
open class Attachment
