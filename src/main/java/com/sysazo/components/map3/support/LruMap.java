/*
 * LinkedHashMap kept in insertion order and made to act as least-recently-used. get moves a found
 * key to the end. After each insertion, removeEldestEntry drops the front entry once size exceeds
 * mCapacity, notifying the listener first.
 */
package com.sysazo.components.map3.support;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap<K, V> extends LinkedHashMap<K, V> {

	public interface EvictionListener<K, V> {
		public void onLeavedEntry(Map.Entry<K, V> leaved);
	}

	private int mCapacity;

	private EvictionListener<K, V> mOnLeavedEntryListener;

	public LruMap(int initialCapacity) {
		this(initialCapacity, null);
	}

	public LruMap(int capacity, EvictionListener<K, V> listener) {
		super();
		this.mCapacity = capacity;
		this.mOnLeavedEntryListener = listener;
	}

	@Override
	public V get(Object key) {
		V v = super.get(key);
		// Keys mapped to null are not moved. The re-put never evicts, because remove shrank the
		// map first.
		if (v != null) {
			remove(key);
			@SuppressWarnings("unchecked")
			K _key = (K) key;
			put(_key, v);
		}
		return v;
	}

	public void jumpUpCapacity(int capacity) {
		// Capacity only grows, and a smaller value is ignored.
		if (this.mCapacity < capacity) {
			this.mCapacity = capacity;
		}
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		boolean shouldRemove = size() > mCapacity;
		if (shouldRemove && mOnLeavedEntryListener != null) {
			mOnLeavedEntryListener.onLeavedEntry(eldest);
		}
		return shouldRemove;
	}
	
	public void setListener(EvictionListener<K, V> listener) {
		mOnLeavedEntryListener = listener;
	}
}
