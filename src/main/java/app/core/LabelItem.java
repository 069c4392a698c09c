/*
 * Keeps the last string written through ValueWriter as its label and ignores short values.
 */
package app.core;

public class LabelItem extends HttpHeaders implements ValueWriter {
    public String label;

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public void writeString(String str) {
        this.label = str;
    }

    @Override
    public void writeShort(short s) {
    }
}
