package app.core;

import java.lang.reflect.Type;

public class CharacterAdapter implements ObjectSerializer, ObjectDeserializer {
    public static final CharacterAdapter INSTANCE = new CharacterAdapter();

    @Override
    public void serialize(JsonSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        JsonWriter out = serializer.out;

        Character ch = (Character) object;

        if (ch == null) {
            out.writeString("");
        } else if (ch == 0) {
            out.writeString("\u0000");
        } else {
            out.writeString(ch.toString());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialize(DefaultJsonParser parser, Type type, Object fieldName) {
        Object value = parser.parse();
        return value == null ? null : (T) TypeUtils.castToChar(value);
    }

    @Override
    public int getTypeCode() {
        return 4;
    }
}
