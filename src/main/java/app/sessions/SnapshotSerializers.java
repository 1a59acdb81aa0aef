package app.sessions;

public final class SnapshotSerializers {
    /**
     * Returns one shared serializer instance.
     */
    public final serialization.TypeSerializer serializer() {
        return WidgetSnapshotSerializer.INSTANCE;
    }
}
