/*
 * Holds one process-wide concurrent map handed out as a shared cache, reads the caching switch
 * from configuration, and builds Guava loading caches with default settings from a caller's
 * loader. The switch is read only when asked for, and neither kind of cache checks it.
 */
package com.meltano.c2.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.meltano.c2.config.ConfigManager;

/**
 * 缓存工厂，由配置项c2.cache.enabled开关
 */
public class CacheFactory {

	public static final String CACHE_ENABLED_KEY = "c2.cache.enabled";

	private static final Map<String, Object> CACHE = new ConcurrentHashMap<String, Object>();

	public static boolean isCacheEnabled() {
		// A missing key gives null, and parseBoolean reads that as false, as it does any value
		// other than "true" in any case.
		return Boolean.parseBoolean(ConfigManager.getInstance().getConfig(CACHE_ENABLED_KEY));
	}

	/**
	 * 全局共享的缓存
	 */
	public static Map<String, Object> getCache() {
		return CACHE;
	}

	public static <K, V> LoadingCache<K, V> createNewSimpleCacheInstance(CacheLoader<K, V> loader) {
		return CacheBuilder.newBuilder().build(loader);
	}
}
