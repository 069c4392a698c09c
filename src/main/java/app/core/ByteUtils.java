/*
 * Static byte helpers: checking offset and count ranges, comparing byte ranges, reversing the byte
 * order of int and short values, and rethrowing any throwable without declaring it.
 */
package app.core;

import java.nio.charset.Charset;

public final class ByteUtils {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Fails unless both values are non-negative (their OR is negative if either one is) and the
     * count fits after the offset. The fit is tested as size - offset to avoid overflow: size 10,
     * offset 8, count 3 fails because 10 - 8 = 2 < 3.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", new Object[]{Long.valueOf(size), Long.valueOf(offset), Long.valueOf(byteCount)}));
        }
    }

    // Rethrows any throwable without the caller having to declare it.
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static void throwUnchecked(Throwable throwable) {
        sneakyThrow(throwable);
        throw null;
    }

    public static boolean rangeEquals(byte[] first, int firstOffset, byte[] second, int secondOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (first[i + firstOffset] != second[i + secondOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Swaps the byte order with shifts and masks, so 0x11223344 becomes 0x44332211.
     */
    public static int reverseBytes(int value) {
        return (value << 24) | ((-16777216 & value) >>> 24) | ((16711680 & value) >>> 8) | ((65280 & value) << 8);
    }

    public static short reverseBytes(short s) {
        int value = s & 0xffff;
        return (short) (((value & 255) << 8) | ((65280 & value) >>> 8));
    }
}
