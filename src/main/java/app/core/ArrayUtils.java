/*
 * Static helpers for null-tolerant equality, rounding array capacities up to set sizes, and binary
 * search over the first size elements of sorted int or long arrays.
 */
package app.core;

public class ArrayUtils {
    public ArrayUtils() {
    }

    public static boolean objectEquals(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    public static int idealByteArraySize(int need) {
        for(int i = 4; i < 32; ++i) {
            // Candidate sizes are powers of two minus 12: 4, 20, 52, 116 and so on; e.g. need 21
            // skips 4 and 20 and returns 52.
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        // Reached only when need exceeds every candidate, in which case it is returned unchanged.
        return need;
    }

    public static int idealIntArraySize(int need) {
        // Rounds the byte count, then converts back: need 5 gives 20 bytes, so 5 ints.
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    public static int binarySearchInts(int[] array, int size, int value) {
        int lo = 0;
        // Only indexes below size are searched, and that range must be sorted ascending.
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps mid non-negative even if lo + hi overflows.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid; // value found
            }
        }
        // The complement is negative and encodes the insertion point: searching 5 in {1, 3, 7}
        // ends with lo 2 and returns -3.
        return ~lo;  // value not present
    }
    public static int binarySearchLongs(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid; // value found
            }
        }
        return ~lo;  // value not present
    }
    public static final long[] EMPTY_LONGS = new long[0];
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
}
