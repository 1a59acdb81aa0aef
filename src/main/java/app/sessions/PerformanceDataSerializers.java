/*
 * Returns the shared PerformanceDataSerializer instance so kotlinx.serialization can encode and
 * decode performance data.
 */
package app.sessions;

public final class PerformanceDataSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return PerformanceDataSerializer.INSTANCE;
    }
}
