/*
 * Returns the shared SessionDataSerializer instance so kotlinx.serialization can encode and decode
 * session data.
 */
package app.sessions;

public final class SessionSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return SessionDataSerializer.INSTANCE;
    }
}
