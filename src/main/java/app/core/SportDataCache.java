/*
 * Process-wide cache of a sport schedule, filled by load from an HTTP request and read through
 * getSports and getSportsByKey. load parses the response body, rejects it unless its error code is
 * 0, groups the list by each entry's date, and then replaces both fields. getSports returns null
 * until a load succeeds, and getSportsByKey returns null for any key not in the map.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.sport.entity.SportData;
import com.ralredor.tvcore.sport.entity.SportReponseEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 体育赛事数据缓存（单例）
 * sports：所有赛事列表
 * sportsByKey：按栏目分类的赛事Map
 */
public class SportDataCache {
    public static SportDataCache instance;
    public List<SportData> sports;
    public Map<String, List<SportData>> sportsByKey;

    /**
     * The context is not stored; only the date map is created, so sports stays null here.
     */
    public SportDataCache(Context context) {
        new CountDownLatch(1);
        new ArrayList<>();
        sportsByKey = new HashMap<>();
    }

    public static SportDataCache getInstance(Context context) {
        // Creation is double-checked under the class lock, so only the context from the call that
        // creates the instance is passed to the constructor.
        if (instance == null) {
            synchronized (SportDataCache.class) {
                if (instance == null) {
                    instance = new SportDataCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Loads the schedule (/api/v2/sport/list) into sports and, by date, sportsByKey. A failed
     * answer keeps what was loaded before; the callback runs on the main thread either way.
     */
    public void load(final LoadCallback callback) {
        HttpClient.enqueue(ApiConfig.getInstance().getSportListRequest(), new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                SportReponseEntity.DataBean data = ((SportReponseEntity) response).getData();
                if (data != null && data.getDataList() != null) {
                    // Built separately and assigned after the loop, so the previous map stays in
                    // place while grouping runs.
                    Map<String, List<SportData>> byDate = new HashMap<>();
                    for (SportData sport : data.getDataList()) {
                        // Entries are grouped by exact date string in list order: dates A, B, A
                        // give two keys, and A holds the first and third entries.
                        if (!byDate.containsKey(sport.getDate())) {
                            byDate.put(sport.getDate(), new ArrayList<SportData>());
                        }
                        byDate.get(sport.getDate()).add(sport);
                    }
                    sports = data.getDataList();
                    sportsByKey = byDate;
                }
                // Also called when the data or its list is null, in which case both cached fields
                // keep their earlier values.
                callback.onSuccess();
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError();
            }
        }, new Converter<SportReponseEntity>() {
            @Override
            public SportReponseEntity parse(HttpResponse response) throws IOException {
                SportReponseEntity entity = JsonParser2.fromJson(response.body().string(), SportReponseEntity.class);
                // A null parse result, or any error code other than 0, is rejected by throwing
                // ParseException2.
                if (entity == null || entity.getErrCode() != 0) {
                    throw new ParseException2("no schedule");
                }
                return entity;
            }
        });
    }

    /**
     * 按栏目key获取赛事列表
     */
    public List<SportData> getSportsByKey(String key) {
        return sportsByKey.get(key);
    }

    /**
     * 获取所有赛事列表
     */
    public List<SportData> getSports() {
        return sports;
    }
}
