package app.sessions;

public final class TimeSlotSerializers {
    /**
     * Returns one shared serializer instance.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return OpportunityDataSerializer.INSTANCE;
    }
}
