/*
 * Joins the short and string writer contracts in one interface, redeclaring both write methods.
 */
package app.core;

public interface ValueWriter extends ShortWriter, StringWriter {

    void writeString(String value);

    void writeShort(short value);
}
