/*
 * Parses JSON into the type given at construction. When the result implements ITimestamp, the
 * supplied timestamp is stored on it; other objects, and a null result, are returned unchanged.
 */
package app.core;

import com.ralredor.tvcore.net.json.ITimestamp;

public class TimestampedJsonParser<T> extends JsonResponseParser<T> {
    public Class<T> type;

    public TimestampedJsonParser(Class<T> type) {
        this.type = type;
    }

    @Override
    public T parseData(String json, String timestamp) {
        T object = (T) JsonParser2.fromJson(json, this.type);
        if (object != null && (object instanceof ITimestamp)) {
            ((ITimestamp) object).setTimestamp(timestamp);
        }
        return object;
    }
}
