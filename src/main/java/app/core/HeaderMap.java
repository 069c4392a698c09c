/*
 * Stores HTTP-style headers under names lowercased with the English locale, so lookups ignore
 * case, and keeps every value for a name in insertion order.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HeaderMap implements HeaderSource, Serializable {

    public final Map<String, List<String>> values = new LinkedHashMap<>();

    @Override
    public String getHeader(String name) {
        name = name.toLowerCase(Locale.ENGLISH);
        List<String> valuesForName = values.get(name);
        if (valuesForName == null) return null;
        // With a repeated name the first value added is returned; later ones are only reachable
        // through values.
        return valuesForName.get(0);
    }

    public synchronized void addValue(String name, String value) {
        name = name.toLowerCase(Locale.ENGLISH);
        List<String> valuesForName = values.get(name);
        if (valuesForName == null) {
            valuesForName = new ArrayList<>();
            values.put(name, valuesForName);
        }
        valuesForName.add(value);
    }
}
