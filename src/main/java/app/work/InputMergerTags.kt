/*
 * Holds a logging tag, built once through WorkManager's Logger prefix helper.
 */
package app.work

import androidx.work.Logger

object InputMergerTags {
    val tag: String = Logger.tagWithPrefix("InputMerger")
}
