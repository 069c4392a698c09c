/*
 * Keeps an ordered list, newest last, of up to ten watched column ids in a PrefStore, plus each
 * column's name and last episode index under "name_<id>" and "index_<id>". The id list is saved as
 * one string joined by "†" and rebuilt in the constructor. record moves or appends an id and
 * rewrites that string, remove drops an id with its keys, and getRecent reads entries back
 * newest-first.
 */
package app.core;

import android.content.Context;

import com.ralredor.newlive.minitheater.entity.ColumnInfo;
import com.ralredor.newlive.minitheater.entity.EpisodesInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiniTheaterHistory {
    
    private static final int MAX_HISTORY_COUNT = 10;
    
    public static MiniTheaterHistory instance = null;
    
    public final ArrayList<String> histories;
    public final PrefStore cache;
    
    public MiniTheaterHistory(Context context) {
        cache = new PrefStore(context, "MINI_THEATER");
    
        // An absent key gives an empty list. The saved string is never empty, because remove
        // deletes the key instead of storing an empty string.
        String columnIds = cache.getString("histories", null);
        if (columnIds == null) {
            histories = new ArrayList<>(MAX_HISTORY_COUNT);
        } else {
            histories = new ArrayList<>(Arrays.asList(columnIds.split("†")));
        }
    }
    
    public static MiniTheaterHistory getInstance(Context context) {
        if (instance == null) {
            synchronized (MiniTheaterHistory.class) {
                if (instance == null) {
                    instance = new MiniTheaterHistory(context.getApplicationContext());
                }
            }
        }
        
        return instance;
    }
    
    public String getColumnName(String columnId) {
        return this.cache.getString(String.format("name_%s", new Object[]{columnId}), null);
    }
    
    public void remove(String columnId) {
        if(columnId == null){
            return;
        }
        if (histories.contains(columnId)) {
            histories.remove(columnId);
            if (histories.isEmpty()) {
                cache.remove("histories");
            } else {
                StringBuilder builder = new StringBuilder();
                for (String id : histories) {
                    builder.append(id).append("†");
                }
                // Drops the trailing separator, so ids a and b are saved as "a†b".
                cache.putString("histories", builder.substring(0, builder.length() - 1));
            }
            
            cache.remove(String.format("name_%s", new Object[]{columnId}));
            cache.remove(String.format("index_%s", new Object[]{columnId}));
        }
    }
    
    public int getIndex(String columnId) {
        return this.cache.getInt(String.format("index_%s", columnId), 0);
    }
    
    public List<ColumnInfo> getRecent(int count) {
        List<ColumnInfo> columnInfoList = new ArrayList<ColumnInfo>(count);
        int i = histories.size() - 1;
        // j is the exclusive lower bound. With 5 ids and count 3, i runs 4, 3, 2 and returns the
        // three newest entries, newest first. j never goes below -1, so a count larger than the
        // list returns every entry.
        int j = Math.max(-1, i - count);
        while (i > j) {
            String id = histories.get(i);
            // The label combines the stored name with the index plus one; a column with no saved
            // name shows "null".
            columnInfoList.add(new ColumnInfo(ColumnInfo.TYPE_RECENT_ITEM, id, String.format("%s(第%s集)", new Object[]{getColumnName(id), Integer.valueOf(getIndex(id) + 1)})));
            i--;
        }
        return columnInfoList;
    }
    
    public void record(EpisodesInfo episodesInfo, int index) {
        if (episodesInfo == null || index < 0) {
            return;
        }
    
        String columnId = episodesInfo.getColumnId();
        boolean bEdited;
        
        if (histories.isEmpty()) {
            bEdited = true;
            histories.add(columnId);
        } else if (histories.contains(columnId)) {
            // The id is already the newest entry, so the list string is not rewritten, but the
            // index and name below still are.
            if(histories.indexOf(columnId) == histories.size() -1){
                bEdited = false;
            } else {
                bEdited = true;
                histories.remove(columnId);
                histories.add(columnId);
            }
        } else {
            bEdited = true;
            if (histories.size() >= MAX_HISTORY_COUNT) {
                // At the limit, the oldest id at position 0 is evicted through remove, which also
                // deletes its name and index keys, before the new id is appended.
                remove(histories.get(0));
                histories.add(columnId);
            } else {
                histories.add(columnId);
            }
        }
    
        cache.putInt(String.format("index_%s", new Object[]{columnId}), index);
        cache.putString(String.format("name_%s", new Object[]{columnId}), episodesInfo.getColumnName());
        if (bEdited) {
            StringBuilder builder = new StringBuilder();
            for (String id : histories) {
                builder.append(id).append("†");
            }
            
            cache.putString("histories", builder.substring(0, builder.length() - 1));
        }
    }
    
}
