/*
 * A value type pairing a content URI with a descendants flag; two instances are equal only when
 * both fields match.
 */
package app.work

import android.net.Uri

class ContentUriTrigger(
    val triggerForDescendants: Boolean,
    val uri: Uri
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses an exact class check, so a subclass instance never equals this class.
        if (other?.javaClass != ContentUriTrigger::class.java) return false
        val that = other as ContentUriTrigger
        if (uri != that.uri) return false
        return triggerForDescendants == that.triggerForDescendants
    }

    override fun hashCode(): Int {
        return (uri.hashCode() * 31) + triggerForDescendants.hashCode()
    }
}
