package f0;

import android.content.Context;
import androidx.datastore.migrations.SharedPreferencesMigration;
import androidx.datastore.preferences.SharedPreferencesMigrationKt;
import androidx.datastore.preferences.core.Preferences;
import java.util.Set;

/** Stand-in for datastore-preferences' SharedPreferencesMigration functions: the migration of a named SharedPreferences and its all-keys marker. */
public final class j_2 {
    /** The marker set meaning "migrate every key". */
    public static final Set<String> a = SharedPreferencesMigrationKt.getMIGRATE_ALL_KEYS();

    public static SharedPreferencesMigration<Preferences> a(Context context, String name) {
        return SharedPreferencesMigrationKt.SharedPreferencesMigration(context, name);
    }
}
