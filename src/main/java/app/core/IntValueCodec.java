/*
 * Writes numbers as JSON integers and reads integer values back as Integer or AtomicInteger,
 * through the shared instance. Writing chooses long or int output from the runtime type and can
 * append a type letter for Byte and Short when class names are written. Reading accepts integer,
 * decimal, object or any other parsable token, and wraps conversion errors with the field name.
 */
package app.core;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;

public class IntValueCodec implements ValueSerializer, ValueDeserializer {

    public static IntValueCodec instance = new IntValueCodec();

    @Override
    public void write(SerializationContext serializer, Object object, Object fieldName, Type fieldType, int features) {
        JsonOutput out = serializer.out;

        Number value = (Number) object;
        // Null goes to writeNull with the WriteNullNumberAsZero feature, and nothing else is
        // written for it.
        if (value == null) {
            out.writeNull(WriteFeature.WriteNullNumberAsZero);
            return;
        }

        if (object instanceof Long) {
            out.writeLong(value.longValue());
        } else {
            // Every non-Long number goes through intValue(), so a Double of 3.7 is written as 3.
            out.writeInt(value.intValue());
        }

        if (out.isEnabled(WriteFeature.WriteClassName)) {
            Class<?> clazz = value.getClass();

            // type suffix: 66 is 'B', 83 is 'S'
            if (clazz == Byte.class) {
                out.write(66);
            } else if (clazz == Short.class) {
                out.write(83);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialize(ParseContext parser, Type clazz, Object fieldName) {
        TokenReader lexer = parser.lexer;
        int token = lexer.token();
        // token 8 is a null value
        if (token == 8) {
            lexer.nextToken(16);
            return null;
        }

        Integer intValue;
        try {
            // 2: integer literal, 3: decimal literal, 12: object start
            if (token == 2) {
                intValue = lexer.intValue();
                lexer.nextToken(16);
            } else if (token == 3) {
                intValue = Conversions.decimalToInteger(lexer.decimalValue());
                lexer.nextToken(16);
            } else if (token == 12) {
                // An object token is parsed fully into a JsonMap, which is then handed to
                // Conversions.toInteger.
                JsonMap jsonObject = new JsonMap(true);
                parser.parseObject(jsonObject);
                intValue = Conversions.toInteger(jsonObject);
            } else {
                intValue = Conversions.toInteger(parser.parse());
            }
        } catch (Exception ex) {
            // With fieldName "age" the message reads "parseInt error, field : age", and the
            // original exception is kept as the cause.
            String msg;
            if (fieldName != null) {
                msg = "parseInt error, field : " + fieldName;
            } else {
                msg = "parseInt error";
            }
            throw new JsonCodecException(msg, ex);
        }

        // The target type picks the result: AtomicInteger gets a new instance holding the value,
        // and any other type gets the Integer itself.
        if (clazz == AtomicInteger.class) {
            return (T) new AtomicInteger(intValue.intValue());
        } else {
            return (T) (intValue);
        }
    }

    @Override
    public int getExpectedToken() {
        return 2;
    }
}
