/*
 * Response parser that turns a JSON array string into a list of elementType objects; lastModified
 * is ignored.
 */
package app.core;

import java.util.List;

public class ListJsonParser<T> extends JsonResponseParser<List<T>> {

	public Class<T> elementType;

	public ListJsonParser(Class<T> elementType) {
		this.elementType = elementType;
	}

	@Override
	public List<T> parseData(String json, String lastModified) {
		return JsonParser2.parseList(json, elementType);
	}
}
