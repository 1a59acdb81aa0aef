/*
 * Unrelated helpers with no shared state: a close waiter for producer scopes, a parser that turns
 * a string-keyed map into a purchase result, and reflection helpers for classes. It also has float
 * rounding, integer bit mixing, a small index lookup and a compare-and-set retry loop. Each can be
 * called on its own.
 */
package app.work

import com.google.android.gms.internal.play_billing.B1_2
import com.jalderix.nitro.core.g_2
import iap.PurchaseResult
import iap.PurchaseState
import iap.PurchaseStore
import typeimpl.DelegatingExpr
import types.KTypeBase
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Only the producer's own coroutine may call this, which is checked by comparing its Job with this
 * scope. The block sits in finally, so it also runs when the suspended wait is cancelled.
 */
suspend fun ProducerScope<*>.awaitClose2(block: () -> Unit) {
    if (kotlin.coroutines.coroutineContext[Job] !== this) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose(g_2(2, cont))
        }
    } finally {
        block.invoke()
    }
}

/**
 * A missing or non-Boolean isValid reads as false, a missing or non-String state as Entitled, and
 * a missing store as Unknown. Any other state or store spelling throws IllegalArgumentException.
 * For example, {"state": "pending"} gives false, Pending, Unknown.
 */
fun parsePurchase(map: LinkedHashMap<String, Any?>): PurchaseResult {
    val isValid = map["isValid"] as? Boolean ?: false
    val stateRaw = map["state"] as? String
    val state = if (stateRaw != null) {
        when (stateRaw) {
            "entitled", "Entitled" -> PurchaseState.Entitled
            "pending", "Pending" -> PurchaseState.Pending
            "canceled", "Canceled" -> PurchaseState.Canceled
            "expired", "Expired" -> PurchaseState.Expired
            "consumed", "Consumed" -> PurchaseState.Consumed
            "unknown", "Unknown" -> PurchaseState.Unknown
            "pending-acknowledgment", "PendingAcknowledgment" -> PurchaseState.PendingAcknowledgment
            "ready-to-consume", "ReadyToConsume" -> PurchaseState.ReadyToConsume
            "inauthentic", "Inauthentic" -> PurchaseState.Inauthentic
            else -> throw IllegalArgumentException("Unknown IapkitPurchaseState value: $stateRaw")
        }
    } else {
        PurchaseState.Entitled
    }
    val storeRaw = map["store"] as? String
    val store = if (storeRaw != null) {
        when (storeRaw) {
            "google", "Google" -> PurchaseStore.Google
            "apple", "Apple" -> PurchaseStore.Apple
            "horizon", "Horizon" -> PurchaseStore.Horizon
            "unknown", "Unknown" -> PurchaseStore.Unknown
            else -> throw IllegalArgumentException("Unknown IapStore value: $storeRaw")
        }
    } else {
        PurchaseStore.Unknown
    }
    return PurchaseResult(isValid, state, store)
}

/**
 * Recurses through each DelegatingExpr to its original; a value that is not a DelegatingExpr ends
 * the recursion with null.
 */
fun KTypeBase.unwrapClass(): KClass<*>? {
    if (this is DelegatingExpr) {
        return original.unwrapClass()
    }
    return null
}

val kotlin.jvm.internal.ClassBasedDeclarationContainer.javaClass: Class<*>
    get() = jClass

/**
 * Maps a primitive class to its box class, e.g. int to Integer. Non-primitive classes come back
 * unchanged, and the cast throws if the KClass is not class-based.
 */
val KClass<*>.boxedJavaClass: Class<*>
    get() {
        val jClass = (this as kotlin.jvm.internal.ClassBasedDeclarationContainer).jClass
        if (jClass.isPrimitive) {
            when (jClass.name) {
                "boolean" -> return Boolean::class.javaObjectType
                "byte" -> return Byte::class.javaObjectType
                "char" -> return Char::class.javaObjectType
                "short" -> return Short::class.javaObjectType
                "int" -> return Int::class.javaObjectType
                "long" -> return Long::class.javaObjectType
                "float" -> return Float::class.javaObjectType
                "double" -> return Double::class.javaObjectType
                "void" -> return Void::class.javaObjectType
            }
        }
        return jClass
    }

/**
 * Rounds half up with Math.round, e.g. 2.5f gives 3 and -2.5f gives -2. NaN throws instead of
 * quietly becoming 0.
 */
fun Float.round(): Int {
    if (this.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    return Math.round(this)
}

// Mixes the bits of the value with the Murmur3 multiply-rotate-multiply step.
fun Int.smear(): Int {
    // Only the low 32 bits of each product are kept, which matches 32-bit wrapping multiplication.
    val factor = -862048943 * this.toLong()
    return (461845907L * Integer.rotateLeft(factor.toInt(), 15).toLong()).toInt()
}

/**
 * Returns hash + 1 when hash is 0, 1 or 2, so 1 gives 2; every other hash falls back to 1.
 */
fun findIndexValue(hash: Int): Int {
    val states = intArrayOf(1, 2, 3)
    for (state in states) {
        if (state - 1 == hash) {
            return state
        }
    }
    return 1
}

/**
 * Returns true once the compare-and-set succeeds. It keeps retrying while the field still holds
 * expect by identity, and returns false as soon as it sees a different value.
 */
fun compareAndSetRetry(
    updater: AtomicReferenceFieldUpdater<B1_2, Any?>,
    target: B1_2,
    expect: Any?,
    update: Any?
): Boolean {
    while (true) {
        if (updater.compareAndSet(target, expect, update)) {
            return true
        }
        val current = updater.get(target)
        if (current === expect) {
            continue
        }
        if (updater.get(target) === expect) {
            continue
        }
        return false
    }
}
