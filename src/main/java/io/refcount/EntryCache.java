package io.refcount;

import java.util.LinkedHashMap;

/**
 * Cache of entries by key; callers hold its lock while they change an entry's count.
 */
public final class EntryCache {
    /**
     * The map keeps insertion order. evict locks this cache, and its other users must do the same.
     */
    public final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>();

    public final synchronized void evict(CacheEntry entry) {
        // only the entry itself is removed; a newer entry under the same key stays
        if (this.entries.get(entry.key) == entry) {
            this.entries.remove(entry.key);
        }
    }
}
