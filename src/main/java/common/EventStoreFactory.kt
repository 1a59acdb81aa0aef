package common

import javax.inject.Provider
import transport.EventSchema
import transport.EventStore

/** Builds the event store from its schema and the app's package name. */
class EventStoreFactory(
    private val schema: Provider<*>,
    @JvmField val kind: Int,
    private val packageName: Provider<*>,
) : Provider<Any?> {
    /**
     * Builds a new EventStore on every get. A provider giving the wrong type throws
     * ClassCastException here.
     */
    override fun get(): Any? = EventStore(schema.get() as EventSchema, packageName.get() as String)
}
