package app.json.symbols;

import com.fasterxml.jackson.core.JsonFactory;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Symbol table whose root keeps the shared state in an AtomicReference. Children copy that state
 * when created and publish their own state back through mergeIntoParent.
 */
public final class QuadSymbolTable {

    private final static int DEFAULT_TABLE_SIZE = 64;
    private final static int MAX_ENTRIES_FOR_REUSE = 6000;
    private final QuadSymbolTable _parent;
    private final int _hashSeed;
    private final boolean _failOnOverflow;
    private int _count;
    private int _hashSize;
    private int _secondaryStart;
    private int _tertiaryStart;
    /**
     * Set when this table shares its state with the parent; {@link #isDirty()} reports its negation.
     */
    private boolean _hashShared;
    private boolean _internNames;
    private transient boolean _dirty;
    private int _bucketBits;
    private int[] _hashArea;
    private String[] _names;
    private int _spillIndex;
    private int _spillLimit;
    private final AtomicReference<TableState> state;

    private QuadSymbolTable(int initialSize, boolean intern, int seed,
                            boolean failOnOverflow)
    {
        _parent = null;
        _hashSeed = seed;
        _internNames = intern;
        _failOnOverflow = failOnOverflow;
        // Any requested size below 16 ends up as 16. Larger sizes are rounded up to a power of
        // two: 100 goes 16, 32, 64, 128, while 64 is kept as is.
        int size = 16;
        if (initialSize >= 16) {
            // (n - 1) & n is zero only for powers of two. Zero itself cannot reach this test
            // because of the check above.
            if (((initialSize - 1) & initialSize) != 0) {
                size = 16; // has to be power of two
                while (size < initialSize) {
                    size += size;
                }
            } else {
                size = initialSize;
            }
        }
        state = new AtomicReference<TableState>(TableState.createState(size));
    }

    // constructor used for creating a child table that shares the parent's state.
    private QuadSymbolTable(QuadSymbolTable parent, boolean intern, int seed,
                            boolean failOnOverflow, TableState dynState)
    {
        _parent = parent;
        _hashSeed = seed;
        _internNames = intern;
        _failOnOverflow = failOnOverflow;
        state = null;
        // and copy shared information for speed
        _count = dynState.count;
        _hashSize = dynState.hashSize;
        // Each primary slot takes four ints. For hashSize 64 the secondary area starts at 256 and
        // the tertiary area at 384 (256 + 128).
        _secondaryStart = _hashSize << 2; // right after primary area
        _tertiaryStart = _secondaryStart + (_secondaryStart >> 1); // right after secondary area
        _bucketBits = dynState.bucketBits;
        _hashArea = dynState.hashArea;
        _names = dynState.names;
        _spillIndex = dynState.spillIndex;
        _spillLimit = dynState.spillLimit;
        _dirty = false;
        _hashShared = true;
    }

    /**
     * The shift depends on a quarter of the size. Size 64 gives q 16 and 4 bits, 1024 gives 5
     * bits, 4096 gives 6 bits, and anything larger gives 7.
     */
    static int bitsForSize(int size) {
        int q = size >> 2;
        if (q < 64) {
            return 4;
        }
        if (q <= (1 << 8)) {
            return 5;
        }
        if (q <= (1 << 10)) {
            return 6;
        }
        return 7;
    }

    /**
     * Offset where the spillover area starts within the hash area (7/8 of its length).
     */
    private final int spillOffset() {
        // This is 7 * hashSize. For 64 slots that is 448 within a 512-int area, the same value
        // createState uses as the initial spillIndex.
        return ((_hashSize << 3) - _hashSize);
    }

    /*
    /**********************************************************
    /* Life-cycle: instance configuration
    /**********************************************************
     */

    /**
     * Initial creation of the canonical root table instance, used
     * to produce child table instances.
     * 
     * @return Canonical symbol table instance.
     */
    public static QuadSymbolTable createDefault() {
        long seed = System.currentTimeMillis();
        // Adds the high and low 32 bits of the current time into one int.
        int hashSeed = ((int) seed) + ((int) (seed >>> 32));
        // Setting the low bit makes the seed odd, so it is never zero.
        hashSeed |= 1;
        return createWithSeed(hashSeed);
    }

    protected static QuadSymbolTable createWithSeed(int seed)
    {
        return new QuadSymbolTable(DEFAULT_TABLE_SIZE, true, seed, true);
    }

    private void updateState(TableState result)
    {
        int count = result.count;
        TableState currState = state.get();
        // An unchanged count is treated as nothing new to publish.
        if (count == currState.count) {
            return;
        }
        // too many entries: start over with an empty default-sized table
        TableState newState = (count > MAX_ENTRIES_FOR_REUSE) ? TableState
                .createState(DEFAULT_TABLE_SIZE) : result;
        // If another child has published since currState was read, this update is dropped rather
        // than overwriting it.
        state.compareAndSet(currState, newState);
    }

    /**
     * The child starts from the current shared snapshot and keeps the same seed, so its hashes
     * match the parent's. The flags decide interning and overflow handling.
     */
    public QuadSymbolTable createChild(int flags)
    {
        return new QuadSymbolTable(this,
                JsonFactory.Feature.INTERN_FIELD_NAMES.enabledIn(flags),
                _hashSeed,
                JsonFactory.Feature.FAIL_ON_SYMBOL_HASH_OVERFLOW.enabledIn(flags),
                state.get());
    }

    /**
     * A freshly created child has _hashShared set, so it reports clean until _hashShared is
     * cleared.
     */
    public boolean isDirty() {
        return !_hashShared;
    }

    /*
    /**********************************************************
    /* Debug stats
    /**********************************************************
     */

    public int countPrimary()
    {
        int start = _secondaryStart;
        int c = 0;
        // Starts at 3, the last int of each four-int slot, and counts a slot as used when that int
        // is nonzero.
        for (int ix = 3; ix < start; ix += 4) {
            if (_hashArea[ix] != 0) {
                ++c;
            }
        }
        return c;
    }

    public void mergeIntoParent()
    {
        // Only a child with changes publishes. Setting _hashShared afterwards makes a second call
        // a no-op.
        if (_parent != null && isDirty()) {
            _parent.updateState(new TableState(this));
            _hashShared = true;
        }
    }

    public int countSecondary()
    {
        int ix = _secondaryStart+3;
        int end = _tertiaryStart;
        int c = 0;
        for (; ix < end; ix += 4) {
            if (_hashArea[ix] != 0) {
                ++c;
            }
        }
        return c;
    }

    /**
     * Returns number of entries in the spillover area.
     * 
     * @return Number of spilled entries
     */
    public int countSpilled() {
        int end = _spillIndex;
        // Each spilled entry takes four ints. A new table has spillIndex equal to the spill
        // offset, e.g. (448 - 448) / 4 = 0.
        return (end - spillOffset()) >> 2;
    }

    public int countTertiary()
    {
        int ix = _tertiaryStart + 3;
        int len = _hashSize;
        int c = 0;
        // Scans hashSize ints, i.e. hashSize / 4 four-int slots.
        for (int end = ix + len; ix < end; ix += 4) {
            if (_hashArea[ix] != 0) {
                ++c;
            }
        }
        return c;
    }

    public int countTotal()
    {
        int ix = 3;
        // Covers the whole 8 * hashSize area, not just the spill section.
        int len = _hashSize << 3;
        int c = 0;
        for (; ix < len; ix += 4) {
            if (_hashArea[ix] != 0) {
                ++c;
            }
        }
        return c;
    }

    @Override
    public String toString()
    {
        int priCount = countPrimary();
        int secCount = countSecondary();
        int terCount = countTertiary();
        int spillCount = countSpilled();
        int totalCount = countTotal();
        // The "spill" value in the output is countSpilled, "=" shows the sum of the four counts,
        // and "total" is countTotal.
        return String
                .format("[%s: size=%d, hashSize=%d, %d/%d/%d/%d pri/sec/ter/spill (=%s), total:%d]",
                        QuadSymbolTable.class.getName(), _count, _hashSize, priCount, secCount, terCount, spillCount,
                        (priCount + secCount + terCount + spillCount), totalCount);
    }

    /**
     * Immutable value class used for sharing information
     * between {@link QuadSymbolTable} instances.
     */
    private final static class TableState
    {
        /**
         * Number of entries in the table.
         */
        public final int count;

        /**
         * Number of primary slots (buckets).
         */
        public final int hashSize;

        /**
         * Hash area: primary, secondary, tertiary and spillover sections.
         */
        public final int hashArea[];
        
        /**
         * Names array, twice as long as hashSize in createState.
         */
        public final String names[];
        
        /**
         * Offset within {@link #hashArea} of the next free spillover entry.
         */
        public final int spillIndex;
        
        /**
         * End of the hash area.
         */
        public final int spillLimit;
        
        /**
         * Shift value used for tertiary index calculations.
         */
        public final int bucketBits;

        public TableState(int size, int count, int bits, int[] hashArea,
                String[] names, int spillIdx, int spillEnd)
        {
            hashSize = size;
            this.count = count;
            bucketBits = bits;
            this.hashArea = hashArea;
            this.names = names;
            spillIndex = spillIdx;
            spillLimit = spillEnd;
        }

        /**
         * Constructor capturing the current state of a table.
         */
        public TableState(QuadSymbolTable src)
        {
            // The arrays are shared by reference with the source table, not copied.
            hashSize = src._hashSize;
            count = src._count;
            bucketBits = src._bucketBits;
            hashArea = src._hashArea;
            names = src._names;
            spillIndex = src._spillIndex;
            spillLimit = src._spillLimit;
        }
        
        public static TableState createState(int size)
        {
            // Eight ints per slot. Size 64 gives 512 ints, 128 names, spillIndex 448 and a limit
            // of 512.
            int hashAreaSize = size << 3;
            int bits = QuadSymbolTable.bitsForSize(size);
            int[] hashArea = new int[hashAreaSize];
            String[] names = new String[size << 1];
            int spillIndex = hashAreaSize - size;
            return new TableState(size, 0, bits, hashArea, names, spillIndex, hashAreaSize);
        }
    }
}
