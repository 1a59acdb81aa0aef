/*
 * Collects independent static helpers: Android trace sections and counters, argument checks that
 * throw with formatted messages, closing a section or executor while keeping a pending failure,
 * syncing a shape's elevation with its ancestors, zigzag decoding, and strategy and error-message
 * lookups. The trace methods use the platform API on SDK 29 and above. On older releases they look
 * up hidden Trace methods by reflection and cache them in fields on TraceCompat, which is the only
 * shared state here.
 */
package tracing

import android.os.Build
import android.os.Trace
import android.view.View
import android.view.ViewParent
import com.facebook.react.internal.SystraceSection
import errors.ErrorCodes
import exceptions.ExceptionUtils
import helpers.SectionCloser
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import strategy.ThreadStrategy
import strings.Formatting
import support.DefaultStrategy
import support.ElevatedShape
import support.SecondaryStrategy
import trace.TraceCompat
import traceapi.TraceApi29

object TraceUtils {
    var enabled: Boolean = false

    /**
     * Must be paired with endAsyncSection using the same cookie and name, since the cookie tells
     * overlapping sections of one name apart. The reflected Method is looked up once and then
     * reused. Any Exception from the lookup or invoke is logged, not thrown.
     */
    fun beginAsyncSection(cookie: Int, sectionName: String) {
        if (Build.VERSION.SDK_INT >= 29) {
            TraceApi29.beginAsyncSection(cookie, TraceCompat.prepareName(sectionName))
        } else {
            // Older releases only reach the hidden Trace method through reflection
            val name = TraceCompat.prepareName(sectionName)
            try {
                if (TraceCompat.asyncTraceBeginMethod == null) {
                    TraceCompat.asyncTraceBeginMethod = Trace::class.java.getMethod(
                        "asyncTraceBegin", java.lang.Long.TYPE, String::class.java, Integer.TYPE
                    )
                }
                // invoke gets a null receiver because the hidden method is static, and the tag
                // comes from TraceCompat.
                TraceCompat.asyncTraceBeginMethod!!.invoke(null, TraceCompat.traceTag, name, cookie)
            } catch (e: Exception) {
                TraceCompat.logError("asyncTraceBegin", e)
            }
        }
    }

    fun beginSection(sectionName: String) {
        Trace.beginSection(TraceCompat.prepareName(sectionName))
    }

    /**
     * The key is checked first, so an entry with both halves null reports the key.
     */
    fun checkEntry(key: Any?, value: Any?) {
        if (key == null) {
            throw NullPointerException("null key in entry: null=$value")
        } else if (value == null) {
            throw NullPointerException("null value in entry: $key=null")
        }
    }

    // Closes the section; a failure while closing is attached to the given cause
    fun closeQuietly(section: SystraceSection?, cause: Throwable?) {
        // With a pending cause, the close goes through SectionCloser and any failure is added as
        // suppressed to cause, so the original error stays the one that propagates. The executor
        // path below is then skipped.
        if (cause != null) {
            try {
                SectionCloser.closeResource(section)
            } catch (closeException: Throwable) {
                ExceptionUtils.addSuppressed(cause, closeException)
            }
            return
        }
        if (section is AutoCloseable) {
            section.close()
        } else {
            val resource: Any? = section
            // Without a cause, anything that is neither AutoCloseable nor an ExecutorService is
            // rejected with IllegalArgumentException.
            if (resource !is ExecutorService) {
                throw IllegalArgumentException()
            }
            // The shared ForkJoinPool.commonPool() is skipped and left running.
            if (resource !== ForkJoinPool.commonPool()) {
                var terminated = resource.isTerminated
                if (!terminated) {
                    resource.shutdown()
                    var interrupted = false

                    // Waits in one-day slices until terminated. The first interruption escalates
                    // to shutdownNow, later ones are ignored, and waiting continues either way.
                    while (!terminated) {
                        try {
                            terminated = resource.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                resource.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    // Restores the interrupt flag swallowed above, so callers still see the
                    // interruption.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
    }

    /**
     * Only 1 selects SecondaryStrategy; 0 and every other value, negatives included, give
     * DefaultStrategy.
     */
    fun createStrategy(type: Int): ThreadStrategy {
        return when (type) {
            0 -> DefaultStrategy()
            1 -> SecondaryStrategy()
            else -> DefaultStrategy()
        }
    }

    /**
     * Codes missing from ErrorCodes.messages get the fixed generic text rather than null.
     */
    fun getErrorMessage(code: String): String {
        return ErrorCodes.messages.value[code] ?: "Unknown error occurred"
    }

    /**
     * Closes a section opened by beginAsyncSection; cookie and name must match that call. It uses
     * the same cached-Method, log-on-failure path.
     */
    fun endAsyncSection(cookie: Int, sectionName: String) {
        if (Build.VERSION.SDK_INT >= 29) {
            TraceApi29.endAsyncSection(cookie, TraceCompat.prepareName(sectionName))
        } else {
            // Older releases only reach the hidden Trace method through reflection
            val name = TraceCompat.prepareName(sectionName)
            try {
                if (TraceCompat.asyncTraceEndMethod == null) {
                    TraceCompat.asyncTraceEndMethod = Trace::class.java.getMethod(
                        "asyncTraceEnd", java.lang.Long.TYPE, String::class.java, Integer.TYPE
                    )
                }
                TraceCompat.asyncTraceEndMethod!!.invoke(null, TraceCompat.traceTag, name, cookie)
            } catch (e: Exception) {
                TraceCompat.logError("asyncTraceEnd", e)
            }
        }
    }

    /**
     * Sums elevation over the View ancestors, stopping at the first parent that is not a View,
     * such as the root. Example: parents at 2f and 4f give 6f. The shape is refreshed only when
     * the stored value changes, and nothing happens if elevationConfig is null or disabled.
     */
    fun updateElevation(view: View, shape: ElevatedShape) {
        val elevationConfig = shape.state.elevationConfig
        if (elevationConfig?.enabled == true) {
            var totalElevation = 0.0f
            var parentView: ViewParent? = view.parent
            while (parentView is View) {
                totalElevation += parentView.elevation
                parentView = parentView.getParent()
            }

            if (shape.state.elevation != totalElevation) {
                shape.state.elevation = totalElevation
                shape.refresh()
            }
        }
    }

    /**
     * Records counterValue under counterName, with the same SDK 29 split and cached reflected
     * Method as the async section methods.
     */
    fun traceCounter(counterValue: Int, counterName: String) {
        if (Build.VERSION.SDK_INT >= 29) {
            TraceApi29.traceCounter(counterValue, TraceCompat.prepareName(counterName))
        } else {
            // Older releases only reach the hidden Trace method through reflection
            val name = TraceCompat.prepareName(counterName)
            try {
                if (TraceCompat.traceCounterMethod == null) {
                    TraceCompat.traceCounterMethod = Trace::class.java.getMethod(
                        "traceCounter", java.lang.Long.TYPE, String::class.java, Integer.TYPE
                    )
                }
                TraceCompat.traceCounterMethod!!.invoke(null, TraceCompat.traceTag, name, counterValue)
            } catch (e: Exception) {
                TraceCompat.logError("traceCounter", e)
            }
        }
    }

    /**
     * Undoes zigzag encoding: 0→0, 1→-1, 2→1, 3→-2, 4→2. The unsigned shift halves the value, and
     * xor with all ones (odd n) or all zeros (even n) restores the sign; for n=3, 1 xor -1 gives
     * -2.
     */
    fun decodeZigZag(n: Int): Int {
        return n ushr 1 xor -(n and 1)
    }

    /**
     * Valid indexes run from 0 up to but not including size. A non-negative index with a negative
     * size throws IllegalArgumentException. Otherwise the message reports a negative index, or an
     * index at or past size, such as 5 against size 5.
     */
    fun checkElementIndex(index: Int, size: Int) {
        if (index < 0 || index >= size) {
            if (index >= 0 && size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            throw IndexOutOfBoundsException(
                if (index >= 0) Formatting.lenientFormat(
                    "%s (%s) must be less than size (%s)",
                    "index",
                    index,
                    size
                ) else Formatting.lenientFormat("%s (%s) must not be negative", "index", index)
            )
        }
    }

    /**
     * Accepts 0 <= start <= end <= size. The message reports the first broken rule: start out of
     * range, then end out of range, then end before start. For example, start 3, end 2, size 5
     * reports end below start.
     */
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start >= 0 && start <= size) {
                    if (end >= 0 && end <= size) Formatting.lenientFormat(
                        "end index (%s) must not be less than start index (%s)",
                        end,
                        start
                    ) else badPositionIndex(end, size, "end index")
                } else {
                    badPositionIndex(start, size, "start index")
                }
            )
        }
    }

    /**
     * A negative index is reported before size is checked. A negative size with a non-negative
     * index throws IllegalArgumentException instead of returning a message.
     */
    fun badPositionIndex(index: Int, size: Int, desc: String): String {
        return if (index < 0) {
            Formatting.lenientFormat("%s (%s) must not be negative", desc, index)
        } else if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        } else {
            Formatting.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }
}
