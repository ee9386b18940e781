package app.json.symbols;

import com.fasterxml.jackson.core.JsonFactory;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Symbol table used to store canonicalized field names.
 */
public final class CharSymbolTable {

    /**
     * Has no members; it serves as the element type of the bucket arrays.
     */
    static final class Marker {
	}

    /**
     * Snapshot of table contents, shared between the root and its children.
     */
    private final static class CharTableState {
        final int size;
        final int count;
        final String[] names;
        final Marker[] buckets;

        public CharTableState(int size, int count, String[] names,
                              Marker[] buckets) {
            this.size = size;
            this.count = count;
            this.names = names;
            this.buckets = buckets;
        }

        public CharTableState(CharSymbolTable src)
		{
		    size = src.size;
		    count = src.count;
		    names = src.names;
		    buckets = src.buckets;
		}

        public static CharTableState createState(int size)
		{
		    // The names array gets the full size and buckets half of it: 64 gives 64 names and 32
		    // buckets. The stored size and count both start at 0.
		    return new CharTableState(0, 0, new String[size], new Marker[size >> 1]);
		}
    }

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    /**
     * Above this size the shared state is replaced by an empty table.
     */
    private final static int MAX_ENTRIES_FOR_REUSE = 12000;

    /*
    /**********************************************************
    /* Linkage, if this a child table
    /**********************************************************
     */

    /**
     * Reference to the root symbol table, for child tables, so
     * that they can share structural information with it.
     * Null for root table.
     */
    private final CharSymbolTable _parent;
    
    /**
     * Seed value we use for making hash codes less predictable.
     */
    private final int _hashSeed;
    
    /**
     * Flag that indicates whether this symbol table has canonical
     * symbols.
     */
    private boolean _canonicalizeNames;

    /**
     * Set of feature flags associated with this table; copied from
     * {@link JsonFactory} state.
     */
    private final int _featureFlags;

    /**
     * Set while the table state is shared with the parent;
     * {@link #isDirty()} reports its negation.
     */
    private boolean _hashShared;
    
    /*
    /**********************************************************
    /* Actual symbol table data, main buckets
    /**********************************************************
     */
    
    /**
     * Count value shared through the table state
     */
    private int count;
    
    /**
     * This is the primary hash mask; used to figure out the bucket
     * index that the entry belongs to
     */
    private int mask;

    /**
     * Array of String instances, needed for exact matches.
     */
    private String[] names;
    
    /*
    /**********************************************************
    /* Actual symbol table data: information sharing
    /**********************************************************
     */
    
    /**
     * Size value shared through the table state.
     */
    private int size;

    
    /*
    /**********************************************************
    /* Actual symbol table contents: hash area
    /**********************************************************
     */

    /**
     * Three quarters of the names array length.
     */
    private int threshold;
        
    /**
     * Collision buckets, half as many as names.
     */
    private Marker[] buckets;

    /*
    /**********************************************************
    /* Life-cycle: constructors
    /**********************************************************
     */

    /**
     * Constructor used for creating the root symbol table instance.
     */
    private CharSymbolTable(int hashSeed)
    {
        _parent = null;
        _hashSeed = hashSeed;
        _canonicalizeNames = true;
        // -1 has every feature bit set.
        _featureFlags = -1;
        _hashShared = false;
        count = 0;
		// Only the root holds a state reference; children copy its values instead.
		state = new AtomicReference<CharTableState>(CharTableState
				.createState(DEFAULT_TABLE_SIZE));
    }

    /**
     * Constructor used when creating a child instance
     */
    private CharSymbolTable(CharSymbolTable parent, int flags, int hashSeed, CharTableState state)
    {
        _parent = parent;
        _hashSeed = hashSeed;
        // A child has no state reference, so createChild and updateState can only be used on the
        // root.
        this.state = null;
        // Then copy shared information
        _featureFlags = flags;
        _canonicalizeNames = JsonFactory.Feature.CANONICALIZE_FIELD_NAMES.enabledIn(flags);
        names = state.names;
        buckets = state.buckets;
        this.size = state.size;
        count = state.count;
        int arrayLen = names.length;
        // Three quarters of the array length: 64 gives 48.
        threshold = thresholdFor(arrayLen);
        // length - 1 serves as a bucket mask for power-of-two lengths: 64 gives 63.
        mask = arrayLen - 1;
        // A new child shares the parent's state, so isDirty() returns false: it starts out clean.
        _hashShared = true;
    }

    private static int thresholdFor(int hashAreaSize)
    {
        return hashAreaSize - (hashAreaSize >> 2);
    }
    /*
    /**********************************************************
    /* Life-cycle: instance configuration
    /**********************************************************
     */

    private final AtomicReference<CharTableState> state;
	
    /**
     * Initial creation of the canonical root table instance, used
     * to produce child table instances.
     * 
     * @return Canonical symbol table instance.
     */
    public static CharSymbolTable createDefault() {
        long seed = System.currentTimeMillis();
        // Adds the high and low halves of the current time; the low bit is then set so the seed is
        // odd and never zero.
        int hashSeed = ((int) seed) + ((int) (seed >>> 32));
        hashSeed |= 1;
        return createWithSeed(hashSeed);
    }

    protected static CharSymbolTable createWithSeed(int seed)
    {
        return new CharSymbolTable(seed);
    }

    private void updateState(CharTableState origState)
	{
	    // Compares the size fields of the two states; equal sizes are treated as no change.
	    int childSize = origState.size;
	    CharTableState currState = state.get();
	    if (childSize == currState.size) {
	        return;
	    }
	
	    // Above 12000 the shared state is replaced by an empty default table instead of being
	    // kept.
	    CharTableState newState = (childSize > MAX_ENTRIES_FOR_REUSE) ? CharTableState
	                    .createState(DEFAULT_TABLE_SIZE) : origState;
	    // A compare-and-set that loses to a concurrent update leaves the other update in place.
	    state.compareAndSet(currState, newState);
	}

    private final static int DEFAULT_TABLE_SIZE = 64;

    /*
    /**********************************************************
    /* Public API
    /**********************************************************
     */
    
    /**
     * Method called to return shared hash seed to use for symbol
     * ordering when sharing symbol tables.
     */
    public int getHashSeed() {
        return _hashSeed;
    }

    public CharSymbolTable createChild(int flags)
    {
        return new CharSymbolTable(this, flags, _hashSeed, state.get());
    }

    public boolean isDirty() {
        return !_hashShared;
    }

    /*
    /**********************************************************
    /* Methods for importing/exporting Symbol table contents:
    /**********************************************************
     */

    /**
     * Method called to merge local updates back to the parent
     * symbol table. Is a no-op if there are no changes, if there is
     * no parent, or if names are not canonicalized.
     */
    public void mergeIntoParent()
    {
        // The checks run in this order: a clean table, then a missing parent or disabled
        // canonicalization, each return without touching the parent.
        if (!isDirty()) {
             return;
        }
        CharSymbolTable parent = _parent;
        if (parent == null || !_canonicalizeNames) {
            return;
        }
        parent.updateState(new CharTableState(this));
        // Marks the table clean again, so a repeated call does not publish twice.
        _hashShared = true;
    }
    
}
