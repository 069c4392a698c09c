/*
 * JSON adapter for Optional, OptionalInt, OptionalLong and OptionalDouble. Reading parses the
 * boxed value for the target type and wraps it, and a null parse result gives an empty optional.
 * Writing unwraps a present value and writes null for an empty one, so an empty optional and an
 * explicit null look the same in the output.
 */
package app.core;

import java.lang.reflect.Type;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;

public class OptionalAdapter implements ObjectSerializer, ObjectDeserializer {
    public static OptionalAdapter INSTANCE = new OptionalAdapter();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialize(DefaultJsonParser parser, Type type, Object fieldName) {
        if (type == OptionalInt.class) {
            Integer value = parser.parseObject(Integer.class);

            value = TypeUtils.castToInt(value);

            if (value == null) {
                return (T) OptionalInt.empty();
            }
            return (T) OptionalInt.of(value);
        }

        if (type == OptionalLong.class) {
            Long value = parser.parseObject(Long.class);
            value = TypeUtils.castToLong(value);
            if (value == null) {
                return (T) OptionalLong.empty();
            }
            return (T) OptionalLong.of(value);
        }

        if (type == OptionalDouble.class) {
            Double value = TypeUtils.castToDouble((Object) parser.parseObject(Double.class));
            if (value == null) {
                return (T) OptionalDouble.empty();
            }

            return (T) OptionalDouble.of(value);
        }

        // Any other type is treated as Optional<T>. Its generic argument picks the element type,
        // so Optional<String> parses a string.
        Object value = parser.parseObject(TypeUtils.getTypeArgument(type));
        if (value == null) {
            return (T) Optional.empty();
        }

        return (T) Optional.of(value);
    }

    @Override
    public int getTypeCode() {
        return 12;
    }

    @Override
    public void serialize(JsonSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        if (object == null) {
            serializer.writeNull();
            return;
        }

        if (object instanceof Optional) {
            Optional option = ((Optional) object);
            // The contained value goes through the normal serializer, so its own type's rules
            // apply; an empty Optional writes null.
            serializer.writeValue(option.isPresent() ? option.get() : null);
            return;
        }

        if (object instanceof OptionalDouble) {
            OptionalDouble option = ((OptionalDouble) object);
            if (option.isPresent()) {
                serializer.writeValue(option.getAsDouble());
            } else {
                serializer.writeNull();
            }
            return;
        }

        if (object instanceof OptionalInt) {
            OptionalInt option = ((OptionalInt) object);
            if (option.isPresent()) {
                // Int and long values go straight to the writer as numbers, while doubles go
                // through writeValue.
                serializer.out.writeInt(option.getAsInt());
            } else {
                serializer.writeNull();
            }
            return;
        }

        if (object instanceof OptionalLong) {
            OptionalLong option = ((OptionalLong) object);
            if (option.isPresent()) {
                serializer.out.writeLong(option.getAsLong());
            } else {
                serializer.writeNull();
            }
            return;
        }

        // An object of any other class is rejected with a JsonParseException naming that class.
        throw new JsonParseException("not support optional : " + object.getClass());
    }
}
