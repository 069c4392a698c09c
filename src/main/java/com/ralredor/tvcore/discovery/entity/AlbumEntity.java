/*
 * Holds one item's identifiers, file details, uploader details, home, city, collection state and
 * flags as public fields. Each field is also reachable through a plain getter and setter that does
 * no validation.
 */
package com.ralredor.tvcore.discovery.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AlbumEntity {

    public String globalId;
    public String fname;
    public String md5;
    /**
     * Held as a String, so callers that need a number must parse it themselves.
     */
    public String size;
    public int duration;
    public String pic;
    public String key;
    public String uploaderName;
    public String uploaderId;
    public String uploaderAvtor;
    public long time;
    /**
     * Starts at -1 rather than 0, so an object whose value was never set reads as -1.
     */
    public int isCollect = -1;
    public String homeId;
    public String homeName;
    public int flag;
    public String city;

    public int type;

    /**
     * Defaults to -1 in the same way, which separates an unset value from 0.
     */
    public int themeId = -1;

    /**
     * Defaults to false. setsLatest writes it, and both getLatest and issLatest return the same
     * value.
     */
    public boolean sLatest;

    /**
     * Separate from sLatest; nothing links the two, so either flag, both or neither may be true.
     */
    public boolean isLasestPlay;

    public boolean isLasestPlay() {
        return isLasestPlay;
    }

    public void setLasestPlay(boolean lasestPlay) {
        isLasestPlay = lasestPlay;
    }

    /**
     * setCollectAvatars keeps the caller's list itself, not a copy, so later changes to that list
     * show here. The field is null until it is set.
     */
    public List<String> collectAvatars;

    public List<String> getCollectAvatars() {
        return collectAvatars;
    }

    public void setCollectAvatars(List<String> collectAvatars) {
        this.collectAvatars = collectAvatars;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }

    public String getUploaderAvtor() {
        return uploaderAvtor;
    }

    public void setUploaderAvtor(String uploaderAvtor) {
        this.uploaderAvtor = uploaderAvtor;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setsLatest(boolean sLatest) {
        this.sLatest = sLatest;
    }

    public boolean getLatest(){
        return this.sLatest;
    }

    public boolean issLatest() {
        return sLatest;
    }
}
