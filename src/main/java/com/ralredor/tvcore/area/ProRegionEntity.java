/*
 * Plain holder for one region row, with a getter and setter per field and no checks, so every
 * field may be null.
 */
package com.ralredor.tvcore.area;

/**
 * A province or city from the region list. Provinces have the parent code "CN"; cities carry
 * their province's code.
 */
public class ProRegionEntity {
    /**
     * The key that a city's parentCode refers to; nothing here keeps it unique.
     */
    public String code;
    public String name;
    public String shortName;
    public String parentCode;
    public String geoCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getGeoCode() {
        return geoCode;
    }

    public void setGeoCode(String geoCode) {
        this.geoCode = geoCode;
    }
}
