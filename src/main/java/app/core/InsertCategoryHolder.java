/*
 * Keeps the server's insert-category settings and exposes their position, name, switch and web
 * URL, with defaults while nothing has loaded. fetchCategory replaces the shared field
 * asynchronously, so the getters return defaults until its response arrives.
 */
package app.core;

import com.ralredor.tvcore.entity.InsertCategoryEntity;

public class InsertCategoryHolder {

    public static InsertCategoryHolder instance;

    public InsertCategoryEntity category;

    public static InsertCategoryHolder getInstance() {
        if (instance == null) {
            synchronized (ExitDocHolder.class) {
                if (instance == null) {
                    instance = new InsertCategoryHolder();
                }
            }
        }
        return instance;
    }

    public int getIndex() {
        if (category != null && category.getIndex() != null) {
            // The index arrives as text, so "3" becomes 3, while a non-numeric value throws
            // NumberFormatException out of this method. With no category or index the result is 2.
            return Integer.parseInt(category.getIndex());
        }
        return 2;
    }

    public String getName() {
        if (category == null) {
            return "";
        }
        return category.getName();
    }

    public boolean isSwitchOpen() {
        // Only the exact string "1" opens the switch; "0", "true" or null leave it closed.
        return category != null && "1".equals(category.getOpenSwitch());
    }

    public void fetchCategory() {
        JsonRequest jsonRequest = JsonRequest.create(AppContextHolder.contentType, "{\"document\":\"insertCategory\"}");
        // category is replaced only by a response of the expected type; on failure the menu keeps
        // the page hidden.
        HttpClient.enqueue(ApiConfig.getInstance().getInsertCategoryConfigRequest(jsonRequest), InsertCategoryEntity.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof InsertCategoryEntity) {
                    category = (InsertCategoryEntity) response;
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    public String getWebUrl() {
        // An empty string, not null, before a category is loaded.
        if (category == null) {
            return "";
        }
        return category.getWebUrl();
    }
}
