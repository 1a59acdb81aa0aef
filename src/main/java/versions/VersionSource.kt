package versions

import android.content.Context

/** Tells the versions of a module: the one shipped in the app, and the installed remote one. */
interface VersionSource {
    fun getLocalVersion(context: Context, moduleId: String): Int

    /**
     * forceStaging selects the staging list instead of the regular one.
     */
    fun getRemoteVersion(context: Context, moduleId: String, forceStaging: Boolean): Int
}
