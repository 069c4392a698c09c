package app.core;

import com.ralredor.tvcore.entity.InsertCategoryEntity;

public class InsertCategoryHolder {

    public static InsertCategoryHolder instance;

    public InsertCategoryEntity category;

    /**
     * Double-checked lazy creation, using the ExitDocHolder.class lock.
     */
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

    /**
     * Defaults to 2 when no index is set; a non-numeric index makes parseInt throw
     * NumberFormatException.
     */
    public int getIndex() {
        if (category != null && category.getIndex() != null) {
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
        // Only the exact string "1" counts as open.
        return category != null && "1".equals(category.getOpenSwitch());
    }

    public String getWebUrl() {
        if (category == null) {
            return "";
        }
        return category.getWebUrl();
    }
}
