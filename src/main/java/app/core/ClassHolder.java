/*
 * Holds a string that StringDecoder decodes once at class load, next to a class reference field.
 */
package app.core;

public class ClassHolder {
    public static final String DECODED_VALUE = StringDecoder.decode("Y29tLmRpYW5zaGlqaWEucGx1Z2luLm1pbmkuTWluaVBsdWdpbg==");
    public Class<?> targetClass;
}
