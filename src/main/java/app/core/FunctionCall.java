/*
 * Serializes as a function call: the name, then each argument written by the serializer,
 * comma-separated inside parentheses, for example f(1,"a").
 */
package app.core;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FunctionCall implements JsonSerializable {
  public String      funcName;
  public final List<Object> args    = new ArrayList<>();

  public FunctionCall(){
  }

    public FunctionCall(String functionName){
      this.funcName        = functionName;
  }

  public void addArg(Object value){
      args.add(value);
  }

  @Override
  public String toString(){
      return JsonParser.toJsonString(this);
  }

  public static String SEPARATOR = "/**/";

  @Override
  public void write(JsonSerializer serializer, Object fieldName, Type fieldType, int features) {
    JsonWriter out = serializer.out;
    int mask = SerializeFeature.BrowserSecure.mask;
    // When BrowserSecure is enabled, either in this call's features or on the writer, the
    // SEPARATOR marker is written before the name.
    if ((features & mask) != 0 //
        || out.isEnabled(mask)) {
      out.write(SEPARATOR);
    }
    out.write(funcName);
    out.write('(');
    for (int i = 0; i < args.size(); ++i) {
      if (i != 0) {
        out.write(',');
      }
      Object arg = args.get(i);
      serializer.writeValue(arg);
    }
    out.write(')');
  }
}
