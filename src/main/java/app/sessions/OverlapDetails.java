/*
 * Value holder for a group of overlapping sessions: the session list, their display names, an end
 * hour in UTC as a float and an end time in milliseconds. Equality and hashing use all four
 * fields.
 */
package app.sessions;

import java.util.ArrayList;
import java.util.List;

public final class OverlapDetails {
    public final ArrayList<String> displayNames;
    public final float endHourUTC;
    public final long endsAtMs;
    public final List sessions;

    public OverlapDetails(List sessions, ArrayList displayNames, float endHourUTC, long endsAtMs) {
        this.sessions = sessions;
        this.displayNames = displayNames;
        this.endHourUTC = endHourUTC;
        this.endsAtMs = endsAtMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OverlapDetails)) {
            return false;
        }
        OverlapDetails overlapDetails = (OverlapDetails) obj;
        // Float.compare treats NaN as equal to itself and keeps 0.0f and -0.0f apart, unlike ==.
        return this.sessions.equals(overlapDetails.sessions) && this.displayNames.equals(overlapDetails.displayNames) && Float.compare(this.endHourUTC, overlapDetails.endHourUTC) == 0 && this.endsAtMs == overlapDetails.endsAtMs;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier fold, ((sessions*31 + displayNames)*31 + endHourUTC)*31 + endsAtMs, so
        // equal objects give equal hashes.
        return Long.hashCode(this.endsAtMs) + (Float.hashCode(this.endHourUTC) + (this.displayNames.hashCode() + (this.sessions.hashCode() * 31)) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "OverlapInfo(sessions=" + this.sessions + ", displayNames=" + this.displayNames + ", endHourUTC=" + this.endHourUTC + ", endsAtMs=" + this.endsAtMs + ")";
    }
}
