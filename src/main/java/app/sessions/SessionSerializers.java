package app.sessions;

public final class SessionSerializers {
    /**
     * Returns one shared serializer instance.
     */
    public final serialization.TypeSerializer serializer() {
        return SessionDataSerializer.INSTANCE;
    }
}
