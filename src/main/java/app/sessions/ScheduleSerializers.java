package app.sessions;

public final class ScheduleSerializers {
    /**
     * Returns one shared serializer instance.
     */
    public final serialization.TypeSerializer serializer() {
        return NewsItemDataSerializer.INSTANCE;
    }
}
