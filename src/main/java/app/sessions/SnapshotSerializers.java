/*
 * Returns the WidgetSnapshot companion serializer so kotlinx.serialization can encode and decode
 * snapshots.
 */
package app.sessions;

public final class SnapshotSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return WidgetSnapshot.Companion.serializer();
    }
}
