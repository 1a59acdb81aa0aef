/*
 * Wraps an okio Source so that closing it lowers the open-source count of a shared CacheEntry
 * while holding the EntryCache's lock. The entry is evicted once the last open source of a
 * detached entry closes.
 */
package io.refcount;

import java.io.IOException;

import okio.ForwardingSource;

public final class RefCountedSource extends ForwardingSource {
    public boolean closed;
    public final EntryCache parent;
    public final CacheEntry sharedState;

    public RefCountedSource(okio.Source source, EntryCache parent, CacheEntry sharedState) {
        super(source);
        this.parent = parent;
        this.sharedState = sharedState;
    }

    @Override
    public final void close() throws IOException {
        // The delegate is closed on every call, but the closed flag lets the count drop only once
        // per wrapper.
        super.close();
        if (!this.closed) {
            this.closed = true;
            EntryCache cache = this.parent;
            CacheEntry entry = this.sharedState;
            // Synchronizing on the cache orders this decrement and eviction with any other code
            // locked on the same cache.
            synchronized (cache) {
                // the last open source of a detached entry removes it
                if (--entry.openSourceCount == 0 && entry.detached) {
                    cache.evict(entry);
                }
            }
        }
    }
}
