package com.android.wondervolley.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory cache in front of a disk loader, after Guava's LoadingCache: a miss in memory loads the
 * value from disk, a put writes both.
 */
public class GuavaCache<V> implements ILocalCache<String, V> {

    /**
     * Null keys and values are rejected by ConcurrentHashMap, so put(key, null) throws
     * NullPointerException before anything reaches disk.
     */
    private final ConcurrentHashMap<String, V> memory = new ConcurrentHashMap<String, V>();
    private final HttpCacheLoder loder;

    public GuavaCache(HttpCacheLoder loder) {
        this.loder = loder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V get(String key) {
        // A null from memory is a miss. Only a non-null disk value is copied into memory, so a key
        // missing on disk is looked up on disk again on every get.
        V value = memory.get(key);
        if (value == null) {
            // This cast is unchecked: a stored object of another type fails with
            // ClassCastException only where the caller uses it as V.
            value = (V) loder.load(key);
            if (value != null) {
                memory.put(key, value);
            }
        }
        return value;
    }

    @Override
    public void put(String key, V value) {
        memory.put(key, value);
        loder.save(key, value);
    }

    @Override
    public void delete(String key) {
        memory.remove(key);
        loder.remove(key);
    }

    /**
     * Entries carry no lifetime, so only a missing entry counts as expired.
     */
    @Override
    public boolean isExpire(String key) {
        return !memory.containsKey(key) && !loder.contains(key);
    }

    /**
     * Empties the memory and the disk store.
     */
    @Override
    public void clear() {
        memory.clear();
        loder.clear();
    }

    public void clearAllCache() {
        clear();
    }
}
