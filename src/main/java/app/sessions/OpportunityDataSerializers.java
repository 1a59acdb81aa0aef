/*
 * Returns the shared OpportunityDataSerializer instance so kotlinx.serialization can encode and
 * decode opportunity data.
 */
package app.sessions;

public final class OpportunityDataSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return OpportunityDataSerializer.INSTANCE;
    }
}
