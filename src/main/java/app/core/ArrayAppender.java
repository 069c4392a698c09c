/*
 * Appends one element at a caller-tracked size to an object or int array, growing it first when it
 * is full. Both paths size the new array with growSize and return the array the caller must keep
 * from then on.
 */
package app.core;

import java.lang.reflect.Array;

public final class ArrayAppender {
    public static <T> T[] appendObject(T[] array, int currentSize, T element) {
        if (currentSize + 1 > array.length) {
            @SuppressWarnings("unchecked") T[] newArray =
                    (T[]) Array.newInstance(array.getClass().getComponentType(), growSize(currentSize));
            System.arraycopy(array, 0, newArray, 0, currentSize);
            array = newArray;
        }

        // Slots past currentSize are free; the returned array may be a new instance.
        array[currentSize] = element;
        return array;
    }

    public static int[] appendInt(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            int[] newArray = new int[growSize(currentSize)];
            System.arraycopy(array, 0, newArray, 0, currentSize);
            array = newArray;
        }

        array[currentSize] = element;
        return array;
    }

    public static int growSize(int currentSize) {
        // Example: size 3 grows to 8, size 10 grows to 20.
        return currentSize <= 4 ? 8 : currentSize * 2;
    }
}
