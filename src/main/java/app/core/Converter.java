package app.core;

/**
 * Turns an HttpResponse into a T or throws ParseException2.
 */
public interface Converter<T> {

    T parse(HttpResponse response) throws ParseException2;
}
