package notifeedata

/** A stored piece of scheduled notification work, keyed by the notification id. */
class WorkEntity(@JvmField val id: String)
