/*
 * Exercises two okio wrappers. ErrorHandlingSink forwards writes, flushes and closes to a delegate
 * until the first IOException, reports that one exception to its callback, and then swallows later
 * calls without passing them on. RefCountedSource's close lowers a CacheEntry's open-source count,
 * and it removes a detached entry from the EntryCache map once the count reaches zero. FailingSink
 * counts flushes and closes and can be switched to failing writes between calls.
 */
package io.refcount

import java.io.IOException
import okio.Buffer
import okio.Sink
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class IoRefcountTest {

    /**
     * failWrites is mutable so a test can turn failure on and off around particular writes.
     */
    private class FailingSink(var failWrites: Boolean) : Sink {
        val written = Buffer()
        var flushes = 0
        var closes = 0
        override fun write(source: Buffer, byteCount: Long) {
            if (failWrites) throw IOException("disk full")
            written.write(source, byteCount)
        }
        override fun flush() { flushes++ }
        override fun timeout() = Timeout.NONE
        override fun close() { closes++ }
    }

    @Test
    fun errorHandlingSinkPassesThroughUntilFirstErrorThenReportsOnceAndSkips() {
        val delegate = FailingSink(failWrites = false)
        val errors = mutableListOf<IOException>()
        val sink = ErrorHandlingSink(delegate) { errors.add(it) }

        sink.write(Buffer().writeUtf8("abc"), 3)
        sink.flush()
        assertEquals("abc", delegate.written.readUtf8())
        assertEquals(1, delegate.flushes)

        delegate.failWrites = true
        sink.write(Buffer().writeUtf8("de"), 2)
        assertEquals(1, errors.size)
        assertEquals("disk full", errors[0].message)

        // after the error: bytes are consumed but not written, flush and close never reach the delegate
        val later = Buffer().writeUtf8("fgh")
        // Writes succeed again on the delegate, so anything still forwarded would show up in
        // written. Nothing does, because the wrapper stays in its error state.
        delegate.failWrites = false
        sink.write(later, 3)
        assertEquals(0, later.size)
        sink.flush()
        sink.close()
        assertEquals(0, delegate.written.size)
        assertEquals(1, delegate.flushes)
        assertEquals(0, delegate.closes)
        assertEquals(1, errors.size)
    }

    @Test
    fun errorHandlingSinkClosesDelegateWhenNoError() {
        val delegate = FailingSink(failWrites = false)
        // The callback throws, so the test fails if close reports an error when none happened.
        ErrorHandlingSink(delegate) { throw AssertionError(it) }.close()
        assertEquals(1, delegate.closes)
    }

    @Test
    fun lastCloseOfDetachedEntryEvictsItOncePerSource() {
        val cache = EntryCache()
        val entry = CacheEntry("k")
        cache.entries["k"] = entry
        entry.openSourceCount = 2
        val first = RefCountedSource(Buffer().writeUtf8("x"), cache, entry)
        val second = RefCountedSource(Buffer().writeUtf8("y"), cache, entry)
        // Marking the entry detached after both sources exist is what lets the last close remove
        // it from the map.
        entry.detached = true

        first.close()
        // Closing the same source twice lowers the count only once, from 2 to 1, so the entry
        // stays mapped.
        first.close()
        assertEquals(1, entry.openSourceCount)
        assertSame(entry, cache.entries["k"])

        second.close()
        assertEquals(0, entry.openSourceCount)
        assertFalse(cache.entries.containsKey("k"))
    }

    @Test
    fun lastCloseKeepsAttachedEntry() {
        val cache = EntryCache()
        val entry = CacheEntry("k")
        cache.entries["k"] = entry
        // With detached left false, dropping the count to zero keeps the entry in the map.
        entry.openSourceCount = 1
        RefCountedSource(Buffer(), cache, entry).close()
        assertEquals(0, entry.openSourceCount)
        assertTrue(cache.entries.containsKey("k"))
    }
}
