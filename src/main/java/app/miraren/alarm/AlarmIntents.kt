package app.miraren.alarm

import android.app.PendingIntent
import android.content.Intent
import android.support.v4.media.session.a_2

/** The alarm broadcasts that display scheduled notifications, one per notification id. */
object AlarmIntents {
    const val ACTION_DISPLAY = "app.miraren.alarm.DISPLAY_NOTIFICATION"
    const val EXTRA_NOTIFICATION_ID = "notificationId"

    /** The alarm's intent for the notification, or null when none was scheduled. */
    @JvmStatic
    fun getPendingIntent(id: String): PendingIntent? {
        // Lookup only: FLAG_NO_CREATE returns null rather than creating an intent.
        val context = a_2.a
        val intent = Intent(ACTION_DISPLAY).setPackage(context.packageName)
            .putExtra(EXTRA_NOTIFICATION_ID, id)
        // The match is on action, package and request code id.hashCode(); the extra is not part of
        // the match.
        return PendingIntent.getBroadcast(
            context,
            id.hashCode(),
            intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
        )
    }
}
