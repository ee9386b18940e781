/*
 * Static int and long helpers for maxima, minima and clamping, plus builders for a descending
 * range and a range with an exclusive end.
 */
package ranges;

class RangesKt extends RangesBase {
    public static int maxOf(int first, int second) {
        return first >= second ? first : second;
    }

    public static long maxOf(long first, long second) {
        return first >= second ? first : second;
    }

    public static int minOf(int first, int second) {
        return first <= second ? first : second;
    }

    public static long minOf(long first, long second) {
        return first <= second ? first : second;
    }

    /**
     * Clamps into [minimum, maximum]: (15, 0, 10) gives 10, (-3, 0, 10) gives 0, and equal bounds
     * return that bound. A minimum above the maximum throws with both values in the message.
     */
    public static int coerceIn(int value, int minimum, int maximum) {
        if (minimum <= maximum) {
            return value < minimum ? minimum : value > maximum ? maximum : value;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Cannot coerce value to an empty range: maximum ");
        sb.append(maximum);
        sb.append(" is less than minimum ");
        sb.append(minimum);
        sb.append(".");
        throw new IllegalArgumentException(sb.toString());
    }

    public static IntStepRange downTo(int from, int to) {
        // Passes a step of -1 to IntStepRange.Companion.of.
        return IntStepRange.Companion.of(from, to, -1);
    }

    public static ClosedIntRange until(int from, int to) {
        // An exclusive end at Integer.MIN_VALUE leaves no values.
        if (to <= Integer.MIN_VALUE) {
            return ClosedIntRange.Companion.empty();
        }
        // The exclusive end becomes a closed end one lower: until(0, 3) gives ClosedIntRange(0,
        // 2). The check above keeps to - 1 from wrapping round to Integer.MAX_VALUE.
        return new ClosedIntRange(from, to - 1);
    }
}
