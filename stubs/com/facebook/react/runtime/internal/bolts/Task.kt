// Stand-in for React Native's bolts Task and TaskCompletionSource: a result or error set once.
package com.facebook.react.runtime.internal.bolts

import java.util.concurrent.Callable

class Task<T> {
  @Volatile var isCompleted = false
    private set
  @Volatile var result: T? = null
    private set
  @Volatile var error: Exception? = null
    private set

  val isFaulted: Boolean
    get() = error != null

  @Synchronized
  internal fun complete(value: T?, failure: Exception?): Boolean {
    if (isCompleted) return false
    result = value
    error = failure
    isCompleted = true
    return true
  }

  companion object {
    /** Runs the callable and completes the source with its result or its failure. */
    @Suppress("UNCHECKED_CAST")
    fun b(callable: Callable<*>, source: TaskCompletionSource<*>) {
      val target = source as TaskCompletionSource<Any?>
      try {
        target.setResult(callable.call())
      } catch (e: Exception) {
        target.setError(e)
      }
    }
  }
}

class TaskCompletionSource<T> {
  val task = Task<T>()

  fun setResult(result: T?) {
    check(task.complete(result, null)) { "Cannot set the result of a completed task." }
  }

  fun setError(error: Exception) {
    check(task.complete(null, error)) { "Cannot set the error on a completed task." }
  }
}
