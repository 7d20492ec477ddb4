/*
 * Two-level object cache keyed by string: a bounded access-ordered map holds recent entries under
 * a lock, and entries it evicts move to a concurrent map of SoftReferences that the garbage
 * collector may clear. Reads promote soft hits back into the bounded level.
 */
package com.dalvevo.singlegamesdk.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class MemoryCache {

	int maxSize = 30;
	private final HashMap lruMap;
	final ConcurrentHashMap softCache;

	public MemoryCache() {
		this(30);
	}

	public MemoryCache(int size) {
		this.maxSize = size;
		this.lruMap = new LruSoftMap(this, this.maxSize / 2);
		softCache = new ConcurrentHashMap(this.maxSize / 2);
	}

	public final Object get(String key) {
		synchronized (this.lruMap) {
			Object object = lruMap.get(key);
			if (object != null) {
				lruMap.remove(key);
				lruMap.put(key, object);
				return object;
			}
		}
		// The soft entry is removed after lookup whether or not its referent survived; a live one
		// has already been put back into lruMap.
		SoftReference refer = (SoftReference) softCache.get(key);
		Object object = null;
		if (refer != null) {
			object = refer.get();
			if (object != null) {
				this.put(key, object);
			}
			softCache.remove(key);
		}
		return object;
	}

	public final Object put(String key, Object object) {
		synchronized (lruMap) {
			lruMap.remove(key);
			return lruMap.put(key, object);
		}
	}

	public final void clear() {
		softCache.clear();
		synchronized (lruMap) {
			lruMap.clear();
		}
		System.gc();
	}
}
