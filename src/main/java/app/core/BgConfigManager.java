/*
 * Fetches the menu background configuration over HTTP and keeps it in a lazily created singleton.
 * load sends the bgConfig request, parses the body's "data" object into a BgConfigEntity, stores
 * it, then calls onLoaded; on failure onFailed is called and config is left as it was.
 */
package app.core;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvcore.entity.BgConfigEntity;

import java.io.IOException;

/**
 * The background images of the menu pages, from the bgConfig document; loaded once.
 */
public class BgConfigManager {
    public static BgConfigManager instance;
    public BgConfigEntity config;

    public interface Callback {
        void onFailed();

        void onLoaded(BgConfigEntity entity);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BgConfigManager getInstance() {
        if (instance == null) {
            instance = new BgConfigManager();
        }
        return instance;
    }

    public boolean isLoaded() {
        return config != null;
    }

    /**
     * Dereferences config, so before a successful load this throws a NullPointerException; check
     * isLoaded first.
     */
    public String getMemberBgUrl() {
        return config.getMember_center_bg_3();
    }

    public String getProductBgUrl() {
        return config.getProduct_bg_3_1();
    }

    public void load(final Callback callback) {
        HttpClient.execute(ApiConfig.getInstance().getBgConfigRequest(RequestParamsFactory.createParams()), new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // Stored before the callback so onLoaded can already use the URL getters.
                config = (BgConfigEntity) result;
                callback.onLoaded(config);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailed();
            }
        }, new Converter<BgConfigEntity>() {
            @Override
            public BgConfigEntity parse(HttpResponse response) throws IOException {
                return JSON.parseObject(response.body().string()).getJSONObject("data").toJavaObject(BgConfigEntity.class);
            }
        });
    }
}
