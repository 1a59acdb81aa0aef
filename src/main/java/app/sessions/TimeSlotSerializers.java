package app.sessions;

public final class TimeSlotSerializers {
    /**
     * Returns one shared serializer instance.
     */
    public final serialization.TypeSerializer serializer() {
        return OpportunityDataSerializer.INSTANCE;
    }
}
