package com.ralredor.tvcore.discovery.entity;

/**
 * An album named in an album refresh message: its key and its (new) name.
 */
public class AlbumExtraEntity {
    public String key;
    public String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
