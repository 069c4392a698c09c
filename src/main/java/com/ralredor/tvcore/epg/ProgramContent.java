/*
 * Holds one program guide entry (default title, English title, playtime text, channel id, start
 * and end times, appointment flag and vid) and carries it between Android components as a
 * Parcelable. CREATOR rebuilds an instance through the Parcel constructor, which must read fields
 * in exactly the order writeToParcel writes them. getTitle(Context) chooses a title based on the
 * device locale. isPlaying checks the entry's time window against AppConfig2's server time.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

import app.core.AppConfig2;

public class ProgramContent implements Parcelable {
    public static final Parcelable.Creator<ProgramContent> CREATOR = new Parcelable.Creator<ProgramContent>() {
        @Override
        public ProgramContent createFromParcel(Parcel parcel) {
            return new ProgramContent(parcel);
        }

        @Override
        public ProgramContent[] newArray(int size) {
            return new ProgramContent[size];
        }
    };
    public String title;
    public String enTitle;
    public String playtime;
    public String channelId;
    public long startTime;
    public long endTime;
    public boolean appointment;
    public int vid;

    public ProgramContent() {
    }

    /**
     * Two entries match only when this entry has a non-empty playtime and title and both equal the
     * other entry's values. Channel, vid and times are ignored. A null argument throws
     * NullPointerException once the emptiness checks pass.
     */
    public boolean equalsProgramContent(ProgramContent content) {
        return !TextUtils.isEmpty(this.playtime) && !TextUtils.isEmpty(this.title) && this.playtime.equals(content.getPlaytime()) && this.title.equals(content.getTitle());
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getEnTitle() {
        return this.enTitle;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getPlaytime() {
        return this.playtime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Only the language part of the configuration locale is compared with "en", so en-US and en-GB
     * both choose enTitle. An empty or null enTitle falls back to title. A null context fails fast
     * before any resource lookup.
     */
    public String getTitle(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context is null!");
        }
        String language = Locale.ENGLISH.getLanguage();
        if (language.equals(context.getResources().getConfiguration().locale.getLanguage())) {
            String str;
            if (TextUtils.isEmpty(this.enTitle)) {
                str = this.title;
            } else {
                str = this.enTitle;
            }
            return str;
        } else {
            return this.title;
        }
    }

    public int getVid() {
        return this.vid;
    }

    /**
     * Sums the string hashes of title, playtime, channelId, vid and startTime. Concatenating with
     * "" turns a null field into "null", so no null check is needed. The int sum simply wraps on
     * overflow.
     */
    public int hashCode() {
        return ("" + this.title).hashCode() + ("" + this.playtime).hashCode() + ("" + this.channelId).hashCode()
                + ("" + this.vid).hashCode() + ("" + this.startTime).hashCode();
    }

    public boolean isAppointment() {
        return this.appointment;
    }

    /**
     * Playing means startTime <= serverTime < endTime, a half-open window. With start 1000 and end
     * 2000, server time 1000 is playing and 2000 is not. If endTime <= startTime the entry is
     * never playing.
     */
    public boolean isPlaying() {
        long serverTime = AppConfig2.getInstance().getServerTime();
        if (serverTime < this.startTime || serverTime >= this.endTime) {
            return false;
        }
        return true;
    }

    public void setAppointment(boolean appointment) {
        this.appointment = appointment;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String toString() {
        return "ProgramContent[title=" + this.title + ", enTitle=" + this.enTitle + ", playtime=" + this.playtime + ", channelId=" + this.channelId + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", vid=" + this.vid + "]";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the wire format, and the Parcel constructor reads the same sequence.
     * Adding, removing or reordering a field here must be mirrored there, or every later field is
     * read from the wrong slot.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.enTitle);
        parcel.writeString(this.playtime);
        parcel.writeString(this.channelId);
        // appointment is written inverted: 0 means true
        parcel.writeInt(!this.appointment ? 1 : 0);
        parcel.writeInt(this.vid);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
    }

    public ProgramContent(Parcel parcel) {
        // Starts as true and flips to false for any non-zero int, matching the inverted encoding.
        // A written 0 restores appointment=true, and a written 1 restores false.
        boolean isAppointment = true;
        this.title = parcel.readString();
        this.enTitle = parcel.readString();
        this.playtime = parcel.readString();
        this.channelId = parcel.readString();
        if (parcel.readInt() != 0) {
            isAppointment = false;
        }

        this.appointment = isAppointment;
        this.vid = parcel.readInt();
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
    }
}
