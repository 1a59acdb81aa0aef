package transport

import javax.inject.Provider

/** The providers of the transport runtime and of the parts it is built from. */
class TransportComponent {
    /**
     * Each provider must be assigned before it is first read, or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var executorProvider: Provider<*>
    lateinit var contextFactory: Provider<*>
    lateinit var registryProvider: Provider<*>
    lateinit var schemaFactory: Provider<*>
    lateinit var nameProvider: Provider<*>
    lateinit var storeProvider: Provider<*>
    lateinit var runtimeProvider: Provider<*>
}
