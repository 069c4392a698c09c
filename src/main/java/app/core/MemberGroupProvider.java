/*
 * Loads the member centre's row configuration over HTTP into a static list shared by every
 * instance: the constructor starts the request only while the list is null, and getGroups hands
 * out copies. An answer with errcode 0 replaces the list whole; failures, other errcodes and parse
 * errors leave it as it was. Because the list stays null until an answer arrives, each provider
 * made before then starts another request.
 */
package app.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdGroup;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The configured rows of the member centre (the "memberCenter" member document): coin tasks,
 * goods to exchange, ads. They are fetched once, when the first provider is made; until they
 * arrive there are none.
 */
public class MemberGroupProvider {
    public static List<MemberAdGroup> groups;

    public MemberGroupProvider() {
        if (groups == null) {
            load();
        }
    }

    public static void load() {
        JsonRequest body = JsonRequest.create(AppContextHolder.JSON_MEDIA_TYPE, "{\"document\":\"memberCenter\"}");
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(ApiConfig.getInstance().getApiUrl(ApiEndpoint.API_MEMBER_DOC_CONFIG));
        builder.tag(ApiEndpoint.API_MEMBER_DOC_CONFIG.getName());
        builder.body(body);
        HttpClient.enqueue(builder.build(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                Logger2.debug("MemberGroupProvider", "no member groups");
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                try {
                    JSONObject json = JSON.parseObject(response.body().string());
                    // A null json, a nonzero errcode or a missing data array all end here without
                    // touching groups.
                    JSONArray data = json == null || json.getIntValue("errcode") != 0 ? null : json.getJSONArray("data");
                    if (data == null) {
                        return;
                    }
                    List<MemberAdGroup> loaded = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        // items is taken out of the row so the group is mapped only from the row's
                        // own fields, and the items are mapped to MemberAdItem on their own; a row
                        // without items gets an empty list.
                        JSONArray items = (JSONArray) row.remove("items");
                        MemberAdGroup group = row.toJavaObject(MemberAdGroup.class);
                        group.setItems(items == null ? new ArrayList<MemberAdItem>() : items.toJavaList(MemberAdItem.class));
                        loaded.add(group);
                    }
                    // The list is built in full before being assigned, so getGroups sees either
                    // the old rows or all the new ones.
                    groups = loaded;
                } catch (Exception e) {
                    Logger2.error("MemberGroupProvider", "", e);
                }
            }
        });
    }

    /** A new list of the rows, so that callers may put their own rows in. */
    public List<MemberAdGroup> getGroups() {
        return groups == null ? new ArrayList<>() : new ArrayList<>(groups);
    }
}
