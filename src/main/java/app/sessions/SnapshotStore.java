/*
 * Reads a WidgetSnapshot stored as JSON under snapshot_json in SharedPreferences, and writes an
 * auth_expired flag to the same preferences. Decoding uses the shared static JsonCodec with the
 * WidgetSnapshot serializer.
 */
package app.sessions;

import android.content.SharedPreferences;

import com.google.android.gms.internal.auth.X_2;

import jsonformat.JsonCodec;

import util.DataCodec;

public final class SnapshotStore {
    public static volatile SnapshotStore instance;
    public static final DataCodec lock;
    public static final JsonCodec json;
    public final SharedPreferences prefs;

    static {
        lock = new DataCodec(24);
        json = X_2.a(new runtime.IndexedBlock(16));
    }

    public SnapshotStore(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    // returns null when nothing is stored or decoding fails
    public final WidgetSnapshot readSnapshot() {
        Object snapshot;
        String snapshotJson = this.prefs.getString("snapshot_json", null);
        if (snapshotJson == null) {
            return null;
        }
        // Any throwable from decoding, such as a malformed or outdated stored string, becomes a
        // Result failure here and does not propagate to the caller.
        try {
            snapshot = json.decode(WidgetSnapshot.Companion.serializer(), snapshotJson);
        } catch (Throwable th) {
            snapshot = kotlin.ResultKt.createFailure(th);
        }
        if (snapshot instanceof kotlin.Result.Failure) {
            return null;
        }
        return (WidgetSnapshot) snapshot;
    }

    public final void setAuthExpired(boolean expired) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        this.prefs.edit().putBoolean("auth_expired", expired).apply();
    }
}
