/*
 * Defines a class whose only constructor creates a HashMap and keeps no reference to it.
 */
package app.core;

import java.util.HashMap;

public class DefaultMapHolder {

    public DefaultMapHolder() {
        new HashMap<>();
    }
}
