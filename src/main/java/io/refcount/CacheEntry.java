package io.refcount;

/**
 * One cached entry shared by the sources opened on it; a detached entry stays readable until its
 * last open source closes.
 */
public final class CacheEntry {
    public final String key;
    /**
     * Counts the open sources; a detached entry can be dropped once this reaches zero.
     */
    public int openSourceCount;
    public boolean detached;

    public CacheEntry(String key) {
        this.key = key;
    }
}
