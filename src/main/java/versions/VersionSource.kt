package versions

import android.content.Context

/** Tells the versions of a module: the one shipped in the app, and the installed remote one. */
interface VersionSource {
    fun replace(context: Context, moduleId: String): Int

    fun replace(context: Context, moduleId: String, flag: Boolean): Int
}
