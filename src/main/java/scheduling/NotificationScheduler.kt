package scheduling

import android.content.Context
import notifeedata.WorkEntity

/** Keeps the scheduled notification work of the app: one instance per process. */
class NotificationScheduler private constructor() {
    private val entities = LinkedHashMap<String, WorkEntity>()

    fun insert(entity: WorkEntity) {
        synchronized(entities) { entities[entity.id] = entity }
    }

    fun getAll(): List<WorkEntity> = synchronized(entities) { entities.values.toList() }

    fun deleteAll() {
        synchronized(entities) { entities.clear() }
    }

    companion object {
        @Volatile
        private var instance: NotificationScheduler? = null

        /** The process's scheduler; every context of the app shares it. */
        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context): NotificationScheduler =
            instance ?: synchronized(this) {
                instance ?: NotificationScheduler().also { instance = it }
            }
    }
}
