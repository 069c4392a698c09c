/*
 * One sports schedule entry that can travel between components as a Parcelable. Start and end are
 * stored in seconds and returned in milliseconds by their getters. isPlaying() ignores its stored
 * flag: it works out live state from AppConfig2 server time. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.ralredor.tvcore.sport.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.AppConfig2;

public class SportData implements Parcelable {
    public String date;
    public String competitionName;
    public String cateId;
    /**
     * startTime and endTime hold seconds; the getters multiply by 1000, so 1500 stored reads back
     * as 1500000.
     */
    public long startTime;
    public long endTime;
    public String channelId;
    public String name;
    public boolean lasestPlay;
    public boolean isAppointment;
    /**
     * This flag is written to the parcel and set by setPlaying, but isPlaying() never reads it.
     */
    public boolean isPlaying;

    public SportData() {
    }

    public static Parcelable.Creator<SportData> getCREATOR() {
        return CREATOR;
    }

    public boolean isLasestPlay() {
        return lasestPlay;
    }

    public void setLasestPlay(boolean lasestPlay) {
        this.lasestPlay = lasestPlay;
    }

    public boolean isAppointment() {
        return isAppointment;
    }

    public void setAppointment(boolean appointment) {
        isAppointment = appointment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * Returns milliseconds, while setStartTime takes seconds, so passing this result back into the
     * setter scales it by 1000 a second time.
     */
    public long getStartTime() {
        return startTime * 1000;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime * 1000;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A half-open window from start to end. With start 100 s and end 200 s, a server time of
     * 150000 gives true and 200000 gives false.
     */
    public boolean isPlaying() {

        long cur = AppConfig2.getInstance().getServerTime();
        if (cur >= startTime * 1000 && cur < endTime * 1000) {
            return true;
        }
        return false;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean takes one byte, 1 or 0. Any change to this order must be made in the Parcel
     * constructor too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.competitionName);
        dest.writeString(this.cateId);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.channelId);
        dest.writeString(this.name);
        dest.writeByte((byte) (this.lasestPlay ? 1 : 0));
        dest.writeByte((byte) (this.isAppointment ? 1 : 0));
        dest.writeByte((byte) (this.isPlaying ? 1 : 0));
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any non-zero byte becomes true.
     */
    public SportData(Parcel in) {
        this.date = in.readString();
        this.competitionName = in.readString();
        this.cateId = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.channelId = in.readString();
        this.name = in.readString();
        this.lasestPlay = in.readByte() != 0;
        this.isAppointment = in.readByte() != 0;
        this.isPlaying = in.readByte() != 0;
    }

    /**
     * Parcelable needs this static field to rebuild entries and arrays from a Parcel.
     */
    public static final Creator<SportData> CREATOR = new Creator<SportData>() {
        @Override
        public SportData createFromParcel(Parcel in) {
            return new SportData(in);
        }

        @Override
        public SportData[] newArray(int size) {
            return new SportData[size];
        }
    };
}
