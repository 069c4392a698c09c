/*
 * Holds a number picker's range, current value and labels. Labels come from displayedValues when
 * that is set, otherwise from the format pattern applied to the position.
 */
package app.core;

public class NumberPickerData {
    public int minValue;
    public int maxValue;
    public int value;
    public CharSequence[] displayedValues;
    public String format;


    public void setFormat(String format) {
        this.format = format;
    }

    public int getValue() {
        return value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setDisplayedValues(CharSequence[] displayedValues) {
        this.displayedValues = displayedValues;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public CharSequence getDisplayedValue(int position) {
        if (displayedValues == null){
            // With no labels set, format must be non-null. For example, format "%02d" at position
            // 5 gives "05".
            return String.format(format, position);
        }
        return displayedValues[position];
    }

    public int getItemCount(){
        // The range is inclusive: min 1 and max 12 gives 12 items.
        return maxValue - minValue +1;
    }
}
