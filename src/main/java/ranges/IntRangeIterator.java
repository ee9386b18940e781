/*
 * Steps through an arithmetic progression from first toward last by step, returning unboxed ints
 * through Kotlin's IntIterator.
 */
package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private int next;
    private final int last;
    private boolean hasNext;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean notEmpty = true;
        // Empty when a positive step starts above last, or a zero or negative step starts below
        // it: first 1, last 5, step -1 is empty.
        if (step > 0 ? first > last : first < last) {
            notEmpty = false;
        }
        this.hasNext = notEmpty;
        // An empty iterator starts at last, so nextInt takes the final branch and throws because
        // hasNext is already false.
        this.next = !notEmpty ? last : first;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override // IntIterator
    public int nextInt() {
        int value = this.next;
        // Ending depends on landing exactly on last, so last must be a member of the progression:
        // 1, 7, 3 yields 1, 4, 7, then hasNext turns false and a further call throws.
        if (value != this.last) {
            this.next = this.step + value;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return value;
    }
}
