/*
 * Loads a channel id asynchronously: buildRequest takes the request from ApiConfig's
 * getBgConfigRequest with newly created parameters, and parseResponse reads data.channelId from
 * the JSON body, logging and returning null when the response, body or parsing fails.
 */
package app.core;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 启动频道加载器
 * 负责从启动配置中获取频道ID
 */
public class StartupChannelLoader extends BaseAsyncLoader<Void, String> {
    
    @Override
    public HttpRequest buildRequest(Void... params) {
        return ApiConfig.getInstance().getBgConfigRequest(RequestParamsFactory.createParams());
    }
    
    @Override
    public String parseResponse(HttpResponse response, Throwable error) {
        // A missing response logs the accompanying error's message, or Unknown when no error was
        // given.
        if (response == null) {
            logError(error == null ? "Unknown" : error.getMessage());
            return null;
        }
        
        try {
            HttpBody body = response.getBody();
            if (body != null) {
                // If the body has no data object, getJSONObject returns null and the next line
                // throws; the catch below logs it and the method returns null.
                JSONObject root = JSON.parseObject(body.readString());
                JSONObject data = root.getJSONObject("data");
                return data.getString("channelId");
            }
        } catch (Throwable throwable) {
            logError(throwable.getMessage());
        }
        return null;
    }
    
    /**
     * 记录错误日志
     * 
     * @param errorMessage 错误信息
     */
    private void logError(String errorMessage) {
        Log.e("HttpLoader", String.format("Startup error: %s", errorMessage));
    }
}
