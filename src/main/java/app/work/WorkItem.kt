/*
 * An abstract base that holds an id, a WorkSpec and a read-only view of its tags.
 */
package app.work

import androidx.work.impl.model.WorkSpec
import java.util.UUID

abstract class WorkItem(
    val id: UUID,
    val workSpec: WorkSpec,
    tags: LinkedHashSet<String>
) {
    val tags: Set<String> = tags
}
