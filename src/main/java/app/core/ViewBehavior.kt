/*
 * Declares an abstract contract for view behaviors, with abstract margin, drag, swipe and offset
 * queries for subclasses, plus static helpers. The largest helper, parsePath, splits a path string
 * at command letters and parses each command's numbers into PathSegment objects, using resizeArray
 * to trim its scratch buffer. The other helpers check arrays for nulls, read a purchase
 * verification record from a loosely typed map, pair a Completer with a SafeFuture for a Resolver,
 * and format a timestamp as a date.
 */
package app.core

import B.Completer
import B.Messages
import B.ResolvableFuture
import B.Resolver
import B.SafeFuture

import N.PathSegment

import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import c6.AppleVerification
import c6.GoogleVerification
import c6.VerificationPayload
import c6.PurchaseVerification

import com.google.android.material.datepicker.F_2

import java.util.Date
import java.util.Locale

import k7.MessageBuilder

import y.Attachment

abstract class ViewBehavior(val kind: Int) {
	open fun onAttached(attachment: Attachment) { }
	override fun hashCode(): Int {
		// With kind 3, every instance of one concrete class gets the same hash, taken from its
		// simple name; other kinds keep the identity hash.
		return when (kind) { 3 -> toString().hashCode(); else -> super.hashCode() }
	}
	override fun toString(): String {
		// The !! throws when the class has no simple name.
		return when (kind) { 3 -> this::class.simpleName!!; else -> super.toString() }
	}

	abstract fun getMarginTop(params: ViewGroup.MarginLayoutParams?): Int
	abstract fun applyMarginStart(params: ViewGroup.MarginLayoutParams?, value: Int)
	abstract fun applyMarginRange(params: ViewGroup.MarginLayoutParams?, start: Int, end: Int)
	abstract fun getMarginEnd(params: ViewGroup.MarginLayoutParams?): Int

	open fun reset() { }

	open fun onLabelChanged(i: Int, charSequence: CharSequence?) { }

	abstract fun getDefaultState(): Int
	abstract fun getState(): Int
	abstract fun getSwipeDirection(): Int
	abstract fun getMinDrag(): Int
	abstract fun getMaxDrag(): Int
	abstract fun getScaleFactor(i: Int): Float
	abstract fun getParentOffset(viewParent: CoordinatorLayout?): Int
	abstract fun shouldSwipe(view: View?, velocity: Float): Boolean
	abstract fun isViewDismissible(view: View?): Boolean
	abstract fun isFlingDirection(velocity: Float, direction: Float): Boolean
	abstract fun getViewOffset(view: View?): Int
	abstract fun isOpenedAt(offset: Float): Boolean

	companion object
	{
		@JvmStatic
		fun checkElementsNotNull(count: Int, values: Array<Any?>) {
			// Only the first count entries are checked; a count above the array size throws
			// ArrayIndexOutOfBoundsException.
			for (index in 0 until count) {
				if (values[index] == null) {
					throw NullPointerException(MessageBuilder.concat(index, "at index "))
				}
			}
		}

		// Copies the values into a new array of the given length, padding with zeros.
		@JvmStatic
		fun resizeArray(length: Int, values: FloatArray): FloatArray {
			if (length < 0)
				throw IllegalArgumentException()
			val sourceLength = values.size
			if (sourceLength < 0)
				throw ArrayIndexOutOfBoundsException()
			// Example: length 2 with [1, 2, 3] copies two values; length 5 copies three and leaves
			// two zeros.
			val copied = Math.min(length, sourceLength)
			val result = FloatArray(length)
			System.arraycopy(values, 0, result, 0, copied)
			return result
		}

		@JvmStatic
		fun parsePath(pathData: String): Array<PathSegment> {
			val segments: MutableList<PathSegment> = ArrayList()
			var commandStart = 0

			// Starts at 1 so the command letter at commandStart is not taken as the next boundary.
			var commandEnd = 1
			// Each pass takes the text from commandStart up to the next command letter as one
			// command.
			while (commandEnd < pathData.length) {
				// advance to the next command letter (exponent markers are not commands)
				while (commandEnd < pathData.length) {
					val c = pathData[commandEnd]
					// A product of two differences is at most zero only when the code lies between
					// them inclusive, so this matches codes 65 to 90 or 97 to 122, excluding e and
					// E so that numbers such as 1e-3 stay whole.
					if (((c.code - 90) * (c.code - 65) <= 0 || (c.code - 122) * (c.code - 97) <= 0)
							&& c != 'e' && c != 'E') {
						break
					}
					++commandEnd
				}

				val substring = pathData.substring(commandStart, commandEnd).trim { it <= ' ' }
				if (substring.isNotEmpty()) {
					val values: FloatArray
					// Close commands carry no numbers.
					if (substring[0] != 'z' && substring[0] != 'Z') {
						try {
							// Sized to the substring length as an upper bound, since every number
							// takes at least one character.
							val parsed = FloatArray(substring.length)
							val length = substring.length
							var count = 0
							// Index 0 holds the command letter, so number scanning starts at 1.
							var start = 1
							while (start < length) {
								var inExponent = false
								var seenDot = false
								var endOfNumber = false
								var nextStartsHere = false
								var end = start
								while (end < substring.length) {
									when (substring[end]) {
										' ' -> {
											inExponent = false
											endOfNumber = true
										}
										'E', 'e' -> inExponent = true
										',' -> {
											inExponent = false
											endOfNumber = true
										}
										'-' -> {
											// a minus sign not following an exponent starts a new number
											if (end != start && !inExponent) {
												endOfNumber = true
												nextStartsHere = true
											}
											inExponent = false
										}
										'.' -> {
											// a second dot starts a new number
											if (!seenDot) {
												seenDot = true
											} else {
												endOfNumber = true
												nextStartsHere = true
											}
											inExponent = false
										}
										else -> inExponent = false
									}
									if (endOfNumber) break
									end++
								}
								// Consecutive separators give empty slices, which are skipped.
								if (start < end) {
									// Example: "M10-5.5.5" yields 10, -5.5 and 0.5, because the
									// minus sign and the second dot each start a new number.
									parsed[count] = substring.substring(start, end).toFloat()
									count++
								}
								// A minus sign or dot that ended the number also begins the next
								// one, so scanning resumes on it; a space or comma is skipped.
								start = if (nextStartsHere) end else end + 1
							}
							// Drops the unused tail of the scratch buffer.
							values = resizeArray(count, parsed)
						} catch (e: NumberFormatException) {
							throw RuntimeException(Messages.concat("error in parsing \"", substring, "\""), e)
						}
					} else {
						values = FloatArray(0)
					}
					segments.add(PathSegment(substring[0], values))
				}
				commandStart = commandEnd
				commandEnd++
			}

			// Adds a command letter that is the last character, which the loop exits before
			// reading; a lone "M" gives one segment and an empty string gives none.
			if (commandEnd - commandStart == 1 && commandStart < pathData.length) {
				segments.add(PathSegment(pathData[commandStart], FloatArray(0)))
			}
			return segments.toTypedArray()
		}

		@JvmStatic
		fun copySegments(nodes: Array<PathSegment>): Array<PathSegment> {
			return Array(nodes.size) { i -> PathSegment(nodes[i]) }
		}

		@JvmStatic
		fun parseVerification(map: LinkedHashMap<String, Any?>): PurchaseVerification {
			// A missing or mistyped entry at any level becomes null instead of throwing.
			val payload = map["iapkit"] as? Map<*, *>
			val iapkit: VerificationPayload?
			if (payload != null) {
				val apiKey = payload["apiKey"] as? String
				val appleMap = payload["apple"] as? Map<*, *>
				val apple: AppleVerification? = if (appleMap != null) {
					val jws = appleMap["jws"] as? String
					if (jws != null) AppleVerification(jws) else null
				} else {
					null
				}
				val googleMap = payload["google"] as? Map<*, *>
				val google: GoogleVerification? = if (googleMap != null) {
					val purchaseToken = googleMap["purchaseToken"] as? String
					if (purchaseToken != null) GoogleVerification(purchaseToken) else null
				} else {
					null
				}
				iapkit = VerificationPayload(apiKey, apple, google)
			} else {
				iapkit = null
			}
			val provider = map["provider"] as? String
			// The provider is optional and is not stored; only "iapkit" and "Iapkit" are accepted.
			if (provider != null) {
				if (provider != "iapkit" && provider != "Iapkit") {
					throw IllegalArgumentException("Unknown PurchaseVerificationProvider value: " + provider)
				}
			}
			return PurchaseVerification(iapkit)
		}

		@JvmStatic
		fun getFuture(resolver: Resolver): SafeFuture {
			// The completer and future are linked before the resolver sees the completer, so the
			// resolver can complete it at once.
			val completer = Completer()
			completer.cancellationFuture = ResolvableFuture()
			val future = SafeFuture(completer)
			completer.future = future
			// Defaults to the resolver's class; a non-null return from attachCompleter replaces
			// it.
			completer.tag = resolver.javaClass
			try {
				val tag = resolver.attachCompleter(completer)
				if (tag != null) {
					completer.tag = tag
				}
			} catch (e: Exception) {
				// A failure inside attachCompleter fails the returned future instead of
				// propagating to the caller.
				future.delegate.setException(e)
			}
			return future
		}

		@JvmStatic
		fun formatDate(time: Long): String {
			// The time is read as milliseconds since the epoch, as java.util.Date expects, and
			// formatted for the default locale.
			return F_2.b("yMMMd", Locale.getDefault()).format(Date(time))
		}
	}

}
