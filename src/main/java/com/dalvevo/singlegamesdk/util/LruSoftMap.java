/*
 * Access-ordered map that, once it holds more than its owner's maxSize entries, moves the least
 * recently used entry into the owner's soft cache as a SoftReference and drops it here.
 */
package com.dalvevo.singlegamesdk.util;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class LruSoftMap extends LinkedHashMap {

	final MemoryCache owner;

	LruSoftMap(MemoryCache cache, int size) {
		super(size, 0.75f, true);
		this.owner = cache;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry entry) {
		// size() already counts the entry just added, so with maxSize 30 the 31st distinct key
		// evicts the eldest.
		if (size() <= owner.maxSize) {
			return false;
		} else {
			owner.softCache.put(entry.getKey(), new SoftReference(entry.getValue()));
			return true;
		}
	}
}
