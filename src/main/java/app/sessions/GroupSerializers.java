package app.sessions;

public final class GroupSerializers {
    /**
     * Returns one shared serializer instance.
     */
    public final serialization.TypeSerializer serializer() {
        return PerformanceDataSerializer.INSTANCE;
    }
}
