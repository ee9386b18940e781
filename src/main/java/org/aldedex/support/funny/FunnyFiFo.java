/*
 * LinkedHashMap kept in insertion order, so the eldest entry after each put is the first one
 * inserted.
 */
package org.aldedex.support.funny;

import java.util.LinkedHashMap;
import java.util.Map;

/** First-in first-out cache: past maxSize entries the oldest one is dropped. */
public class FunnyFiFo<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    private final short maxSize;

    public FunnyFiFo(final int initialCapacity, final short maxSize) {
        super(initialCapacity);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
        // Checked after every insertion: with maxSize 3, the fourth distinct key drops the first.
        // Putting an existing key again does not move it.
        return size() > maxSize;
    }
}
