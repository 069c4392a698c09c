/*
 * Describes a run of integers by its start and length, with an inclusive end.
 */
package app.core;

public class IntRange {
    public int length;
    public int start;

    public IntRange() {
        this(0, 0);
    }

    public int getStart() {
        return this.start;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Takes length before start, so new IntRange(3, 5) covers 5 through 7.
     */
    public IntRange(int length, int start) {
        this.length = length;
        this.start = start;
    }

    public boolean contains(int i) {
        return i >= getStart() && i <= getEnd();
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Returns the inclusive last value: start 5 and length 3 give 7. Length 0 gives start minus 1,
     * so contains is then false for every value.
     */
    public int getEnd() {
        return (getLength() + getStart()) - 1;
    }
}
