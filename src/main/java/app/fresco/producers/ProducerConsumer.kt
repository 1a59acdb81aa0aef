/*
 * Turns a producer's asynchronous output into a data source. The constructor sets extras, calls
 * notifier.j, and then starts the producer with an N_2 built around this object. Results arrive
 * through onNewResult. With kind 0, results are ResourceRef values that are cloned when read and
 * closed when disposed.
 */
package app.fresco.producers

import com.facebook.imagepipeline.producers.A_2
import com.facebook.imagepipeline.producers.N_2
import com.facebook.imagepipeline.producers.T_2
import com.facebook.imagepipeline.producers.U_2
import com.facebook.imagepipeline.producers.Y_2
import com.facebook.imagepipeline.producers.c
import com.facebook.imagepipeline.producers.e_2
import datasource.BaseDataSource
import references.ResourceRef
import tracing.Systrace

class ProducerConsumer(
    producer: T_2,
    @JvmField val context: Y_2,
    @JvmField val notifier: A_2,
    @JvmField val kind: Int,
) : BaseDataSource<Any?>() {
    init {
        // The Systrace.isTracing() results are discarded.
        Systrace.isTracing()
        extras = context.f
        Systrace.isTracing()
        notifier.j(context)
        Systrace.isTracing()
        producer.a(N_2(1, this), context)
    }

    fun onNewResult(newResult: Any?, status: Int, producerContext: U_2) {
        val isLast = c.a(status)
        // notifier.d runs only when setResult returns true and c.a marks the status as the last
        // one.
        if (setResult(newResult, isLast, (producerContext as e_2).f) && isLast) {
            notifier.d(context)
        }
    }

    /**
     * super.close() runs first. If it returns false, this returns false and skips the block. If it
     * succeeds and the source has not finished, notifier.h and context.e are called.
     */
    override fun close(): Boolean =
        takeIf { super.close() }
            ?.also {
                if (!isFinished()) {
                    notifier.h(context)
                    context.e()
                }
            } != null

    /**
     * Kind 0 returns a clone of the stored reference, not the stored reference itself.
     */
    override fun getResult(): Any? =
        when (kind) {
            0 ->
                ResourceRef.cloneOrNull(super.getResult() as ResourceRef?)
            else ->
                super.getResult()
        }

    override fun onDispose(result: Any?) {
        when (kind) {
            0 ->
                ResourceRef.closeSafely(result as ResourceRef?)
        }
    }
}
