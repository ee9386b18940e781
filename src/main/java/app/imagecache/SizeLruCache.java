/*
 * Keeps resources in memory up to a size budget, counting each by its own size, and tells an
 * optional listener about each evicted resource; memory-trim levels clear or halve it.
 */
package app.imagecache;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

import cachekey.CacheKey;

import cacheutil.LruCache;

import com.bumptech.glide.load.engine.Resource;

/**
 * An LRU in memory cache for {@link Resource}s.
 */
public class SizeLruCache
		extends LruCache<CacheKey, Resource<?>>
		implements MemoryCache {
	private ResourceRemovedListener listener;

	/**
	 * @param size The maximum size of the cache.
	 */
	public SizeLruCache(long size) {
		super(size);
	}

	@Override
	@SuppressLint("InlinedApi")
	public void trimMemory(int level) {
		// Background level or higher empties the cache; UI-hidden or higher, or running-critical,
		// trims to half, e.g. max 100 keeps at most 50.
		if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
			clear();
		} else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
				|| level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
			trimToSize(getMaxSize() / 2);
		}
	}

	@Override
	public void setRemovedListener(ResourceRemovedListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getSize(Resource<?> resource) {
		if (resource == null) {
			return super.getSize(null);
		}

		return resource.getSize();
	}

	@Override
	protected void onItemEvicted(CacheKey key, Resource<?> item) {
		if (listener != null && item != null) {
			listener.onResourceRemoved(item);
		}
	}
}
