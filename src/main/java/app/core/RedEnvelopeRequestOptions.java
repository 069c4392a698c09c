package app.core;

import com.ralredor.tvcore.net.json.ResponseJson;
import com.ralredor.tvcore.redenve.entity.RedEnveInfo;

import java.io.IOException;

/**
 * Reads the red envelope reply: its data as RedEnveInfo when errcode is 0, otherwise the errcode
 * as an Integer (RedEnvelopeManager clears the reward on 13005).
 */
public class RedEnvelopeRequestOptions implements Converter<Object> {

    @Override
    public Object parse(HttpResponse response) throws IOException {
        ResponseJson json = JsonParser2.fromJson(response.body().string(), ResponseJson.class);
        if (json == null) {
            throw new ParseException2("empty reply");
        }
        if (json.getErrcode() != 0) {
            return json.getErrcode();
        }
        return JsonParser2.fromJson(json.getData(), RedEnveInfo.class);
    }
}
