/*
 * Value holder for a named session given in local wall-clock time: a time zone ID, a start hour
 * and minute, and an end hour. equals compares all six fields. hashCode passes each field through
 * helper calls with the multiplier 31. toString always reports an end minute of 0 because no
 * end-minute field exists.
 */
package app.sessions;

public final class SessionDefinition {
    /**
     * Whole hours only: with no end-minute field, every session ends on the hour.
     */
    public final int endHourLocal;
    public final String name;
    public final String displayName;
    /**
     * equals matches this ID as an exact string, so two different IDs for the same zone make
     * different definitions.
     */
    public final String timeZoneId;
    public final int startHourLocal;
    public final int startMinuteLocal;

    public SessionDefinition(String name, String displayName, String timeZoneId, int startHourLocal, int startMinuteLocal, int endHourLocal) {
        this.name = name;
        this.displayName = displayName;
        this.timeZoneId = timeZoneId;
        this.startHourLocal = startHourLocal;
        this.startMinuteLocal = startMinuteLocal;
        this.endHourLocal = endHourLocal;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionDefinition)) {
            return false;
        }
        SessionDefinition sessionDefinition = (SessionDefinition) obj;
        return this.name.equals(sessionDefinition.name) && this.displayName.equals(sessionDefinition.displayName) && this.timeZoneId.equals(sessionDefinition.timeZoneId) && this.startHourLocal == sessionDefinition.startHourLocal && this.startMinuteLocal == sessionDefinition.startMinuteLocal && this.endHourLocal == sessionDefinition.endHourLocal;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(0) adds 0, so the result depends only on the six fields.
        return Integer.hashCode(0) + androidx.datastore.preferences.protobuf.p_2.D(this.endHourLocal, androidx.datastore.preferences.protobuf.p_2.D(this.startMinuteLocal, androidx.datastore.preferences.protobuf.p_2.D(this.startHourLocal, androidx.datastore.preferences.protobuf.p_2.k(androidx.datastore.preferences.protobuf.p_2.k(this.name.hashCode() * 31, 31, this.displayName), 31, this.timeZoneId), 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "Definition(name=" + this.name + ", displayName=" + this.displayName + ", timeZoneId=" + this.timeZoneId + ", startHourLocal=" + this.startHourLocal + ", startMinuteLocal=" + this.startMinuteLocal + ", endHourLocal=" + this.endHourLocal + ", endMinuteLocal=0)";
    }
}
