/*
 * Returns the shared NewsItemDataSerializer instance so kotlinx.serialization can encode and
 * decode news items.
 */
package app.sessions;

public final class NewsItemDataSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return NewsItemDataSerializer.INSTANCE;
    }
}
