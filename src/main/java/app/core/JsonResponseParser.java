/*
 * Base converter for JSON envelopes. It reads the whole body, parses it as ResponseJson and passes
 * a data string plus a version to the subclass's parseData. Data comes from the envelope's own
 * field with an empty version, or else from the first action with that action's version.
 */
package app.core;

import com.ralredor.tvcore.net.json.ActionJson;
import com.ralredor.tvcore.net.json.ResponseJson;

import java.util.List;

public abstract class JsonResponseParser<T> implements Converter<T> {

    @Override
    public T parse(HttpResponse rawResponse) throws ParseException2 {

        try {

            String text = rawResponse.body().string();

            if (StringUtils.isEmpty(text)) {
                return null;
            }

            ResponseJson responseJson = JsonParser2.fromJson(text, ResponseJson.class);

            // A non-zero error code, an empty body or a missing first action yields null; any
            // thrown exception is wrapped in ParseException2.
            if (responseJson.getErrcode() != 0) {
                return null;
            }

            if (responseJson.getData() != null && !StringUtils.isBlank(responseJson.getData())) {

                return parseData(responseJson.getData(), "");

            } else {

                List<ActionJson> actions = responseJson.getActions();

                if (actions == null || actions.isEmpty()) {
                    return null;
                }

                ActionJson actionJson = actions.get(0);

                if (actionJson == null) {
                    return null;
                }

                String version = actionJson.getVersion();

                return parseData(actionJson.getData(), version);
            }
        } catch (Exception e) {

            throw new ParseException2(e);
        }
    }

    public abstract T parseData(String data, String version);

}
