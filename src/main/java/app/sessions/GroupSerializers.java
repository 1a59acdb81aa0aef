package app.sessions;

public final class GroupSerializers {
    /**
     * Returns one shared serializer instance.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return PerformanceDataSerializer.INSTANCE;
    }
}
