package storage

import android.content.Context
import javax.inject.Provider

/** Provides the package name of the context it is given. */
class NameFactory(private val context: Provider<*>) : Provider<String> {
    override fun get(): String = (context.get() as Context).packageName
}
