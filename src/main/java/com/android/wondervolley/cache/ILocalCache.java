/*
 * Generic key-value cache contract covering lookup, storing, removal, an expiry check and emptying
 * the whole cache.
 */
package com.android.wondervolley.cache;

public interface ILocalCache<K,V> {

	public abstract V get(K key);

	public abstract void put(K key, V value);

	public abstract void delete(K key);

	public abstract boolean isExpire(K key);

	public abstract void clear();

}
