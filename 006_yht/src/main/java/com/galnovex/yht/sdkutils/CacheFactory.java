/*
 * Creates Guava caches whose size limit, idle expiry, write expiry, removal listener and loader
 * are each optional, and the two short overloads forward to the full one with nulls for what they
 * omit. A null or non-positive limit or duration leaves that rule off, and both durations are
 * counted in seconds.
 */
package com.galnovex.yht.sdkutils;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.RemovalListener;

import java.util.concurrent.TimeUnit;

/**
 * 缓存 By Guava Cache
 *
 */
public class CacheFactory {

	public static <K, V> Cache<K, V> cached(Long access, Long expire, RemovalListener<K, V> listener) {
        return cached(null, access, expire, null, listener);
    }

    public static <K, V> Cache<K, V> cached(Long expire, RemovalListener<K, V> listener) {
        return cached(null, null, expire, null, listener);
    }

    public static <K, V> Cache<K, V> cached(Long maxSize, Long access, Long expire,
                                            CacheLoader<K, V> cacheLoader, RemovalListener<K, V> listener) {
        CacheBuilder builder = CacheBuilder.newBuilder();
        if (maxSize != null && maxSize > 0) {
            builder = builder.maximumSize(maxSize);
        }

        if (access != null && access > 0) {
            builder = builder.expireAfterAccess(access, TimeUnit.SECONDS);
        }

        // When access and expire are both set, Guava keeps both rules, so an entry is evicted by
        // whichever limit it reaches first.
        if (expire != null && expire > 0) {
            builder = builder.expireAfterWrite(expire, TimeUnit.SECONDS);
        }

        if (listener != null) {
            builder = builder.removalListener(listener);
        }

        // With a loader the result is a LoadingCache; without one, entries arrive only through
        // explicit puts or get calls given a Callable.
        return cacheLoader != null ? builder.build(cacheLoader) : builder.build();
    }
}
