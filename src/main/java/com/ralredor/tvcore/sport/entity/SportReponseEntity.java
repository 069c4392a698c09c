/*
 * The response for a sports schedule. It adds a DataBean to the fields it inherits from BaseJson,
 * and the DataBean holds a category id, a list of categories and a list of SportData entries. It
 * has plain getters and setters only, with no checks between the parts.
 */
package com.ralredor.tvcore.sport.entity;

import androidx.annotation.Keep;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

@Keep
public class SportReponseEntity extends BaseJson {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without an outer instance. Nothing here ties catId to an entry in
     * categories.
     */
    public static class DataBean {

        public String catId;
        public List<CategoriesBean> categories;
        public List<SportData> dataList;

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public void setCategories(List<CategoriesBean> categories) {
            this.categories = categories;
        }

        public List<SportData> getDataList() {
            return dataList;
        }

        public void setDataList(List<SportData> dataList) {
            this.dataList = dataList;
        }

        /**
         * Pairs a category id with its display name.
         */
        public static class CategoriesBean {

            public String catId;
            public String name;

            public String getCatId() {
                return catId;
            }

            public void setCatId(String catId) {
                this.catId = catId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }


    }
}
