/*
 * Value holder pairing a display name with a list of session names. Only those two fields change
 * equality and hashing. toString always prints both UTC hours as 0.0.
 */
package app.sessions;

import java.util.List;

public final class SessionOverlap {
    public final String displayName;
    public final List<String> sessions;

    public SessionOverlap(String displayName, List sessions) {
        this.sessions = sessions;
        this.displayName = displayName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionOverlap)) {
            return false;
        }
        SessionOverlap sessionOverlap = (SessionOverlap) obj;
        return this.sessions.equals(sessionOverlap.sessions) && this.displayName.equals(sessionOverlap.displayName) && Float.compare(0.0f, 0.0f) == 0 && Float.compare(0.0f, 0.0f) == 0;
    }

    @Override
    public final int hashCode() {
        // Float.hashCode(0.0f) is 0, so only sessions and displayName change the hash.
        return Float.hashCode(0.0f) + (Float.hashCode(0.0f) + androidx.datastore.preferences.protobuf.p_2.k(this.sessions.hashCode() * 31, 31, this.displayName)) * 31;
    }

    @Override
    public final String toString() {
        return "Overlap(sessions=" + this.sessions + ", displayName=" + this.displayName + ", startHourUTC=0.0, endHourUTC=0.0)";
    }
}
