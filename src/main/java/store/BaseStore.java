/*
 * Subclasses choose at construction whether the backing HashMap is wrapped by
 * Collections.synchronizedMap. getStore hands out the map itself, not a copy.
 */
package store;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Keyed in-memory store. */
public class BaseStore {
    private final Map<String, Object> store;

    /** A synchronized store may be used from several threads. */
    protected BaseStore(final boolean synchronizedStore) {
        this.store = synchronizedStore
                ? Collections.synchronizedMap(new HashMap<String, Object>())
                : new HashMap<String, Object>();
    }

    public Map<String, Object> getStore() {
        return this.store;
    }
}
