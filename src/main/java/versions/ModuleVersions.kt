package versions

import android.content.Context
import android.net.Uri

object ModuleVersions {
    /** Authority of the content provider that serves the installed modules' versions. */
    const val PROVIDER_AUTHORITY = "com.google.android.gms.chimera"

    /**
     * The version of the module shipped in the app: the static MODULE_VERSION field of its
     * descriptor class `<moduleId>.ModuleDescriptor`, or 0 when the app ships no descriptor.
     */
    @JvmStatic
    fun getLocalVersion(context: Context, moduleId: String): Int =
        try {
            val descriptor = context.applicationContext.classLoader.loadClass("$moduleId.ModuleDescriptor")
            // MODULE_VERSION is static, hence the null receiver.
            descriptor.getDeclaredField("MODULE_VERSION").getInt(null)
        } catch (e: ClassNotFoundException) {
            // Caught before its supertype ReflectiveOperationException, though both give 0.
            0
        } catch (e: ReflectiveOperationException) {
            0
        }

    /**
     * The version of the installed module, asked of the module provider (its staging list when
     * forceStaging is set); 0 when no provider answers.
     */
    @JvmStatic
    fun getRemoteVersion(context: Context, moduleId: String, forceStaging: Boolean): Int {
        val path = if (forceStaging) "api_force_staging" else "api"
        val uri = Uri.parse("content://$PROVIDER_AUTHORITY/$path/$moduleId")
        // A query that throws or returns null counts as no provider, so the version is 0.
        val cursor = runCatching { context.contentResolver.query(uri, null, null, null, null) }.getOrNull() ?: return 0
        cursor.use {
            // The version is the first column of the first row, and an empty cursor gives 0.
            return if (it.moveToFirst()) it.getInt(0) else 0
        }
    }
}
