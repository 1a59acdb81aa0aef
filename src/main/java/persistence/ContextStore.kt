package persistence

import android.content.Context

/** Storage bound to an application context. */
class ContextStore(@JvmField val context: Context)
