/*
 * Contract for objects that report an MD5 string and a label.
 */
package app.core;

public interface Md5Labeled {
    String getMd5();
    String getLabel();
}
