package app.core;

import android.content.Context;

import com.ralredor.tvcore.sport.entity.SportData;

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
    /**
     * The shown constructor creates this map empty; sports is not assigned there.
     */
    public Map<String, List<SportData>> sportsByKey;

    public SportDataCache(Context context) {
        new CountDownLatch(1);
        new ArrayList<>();
        sportsByKey = new HashMap<>();
    }

    /**
     * Only the first caller's context reaches the constructor; later contexts are ignored.
     */
    public static SportDataCache getInstance(Context context) {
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
     * 按栏目key获取赛事列表
     */
    public List<SportData> getSportsByKey(String key) {
        // Unknown keys return null, not an empty list.
        return sportsByKey.get(key);
    }

    /**
     * 获取所有赛事列表
     */
    public List<SportData> getSports() {
        return sports;
    }
}
