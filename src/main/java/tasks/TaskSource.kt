package tasks

/** The same completion side of a task, under the name the identity call uses. */
typealias TaskSource = TaskCompletion
