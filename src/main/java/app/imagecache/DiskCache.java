package app.imagecache;

import java.io.File;

import cachekey.CacheKey;

/**
 * A cache that stores its entries on disk as files.
 */
public interface DiskCache {

    /**
     * Returns the cached file for the given key.
     */
    File getCacheFile(CacheKey key);

    /**
     * Stores an entry for the given key; the given writer writes its data.
     */
    void put(CacheKey key, Writer writer);

    /**
     * Writes the data of a cache entry to a file.
     */
    interface Writer {

        /**
         * Writes the entry's data to the given file.
         *
         * @param file The file the writer should write to.
         * @return whether the write succeeded.
         */
        boolean write(File file);
    }

    /**
     * Builds DiskCache instances. Each call to create returns a new cache, so a caller that wants
     * one shared cache must keep the instance itself.
     */
    interface Factory {

        /**
         * Construct a new diskCache
         *
         * @return new diskCache
         */
        DiskCache create();
    }
}
