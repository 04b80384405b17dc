package net.dravator.temp.data;

import java.util.HashMap;

/** In-memory cache of server answers, by request key. */
public class CacheManager {
	/**
	 * All three methods lock this instance; the HashMap itself has no locking of its own.
	 */
	private final HashMap<String, String> cache = new HashMap<String, String>();

	public synchronized String get(String key) {
		return cache.get(key);
	}

	public synchronized void put(String key, String json) {
		cache.put(key, json);
	}

	public synchronized void clear() {
		cache.clear();
	}
}
