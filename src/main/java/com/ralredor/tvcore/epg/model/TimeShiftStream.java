/*
 * Holds a time-shift stream's id, url and validity flag, and can travel either as a Parcelable or
 * through Java serialization. Only url is written to a Parcel. A Parcel-rebuilt instance therefore
 * has a null id and isValid at its default true, and callers must restore those fields themselves.
 * Java serialization keeps all three fields, since none is transient.
 */
package com.ralredor.tvcore.epg.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TimeShiftStream implements Parcelable, Serializable {
    public static final Parcelable.Creator<TimeShiftStream> CREATOR = new Parcelable.Creator<TimeShiftStream>() {
        @Override
        public TimeShiftStream createFromParcel(Parcel parcel) {
            return new TimeShiftStream(parcel);
        }

        @Override
        public TimeShiftStream[] newArray(int size) {
            return new TimeShiftStream[size];
        }
    };
    public String id;
    /**
     * Defaults to true, which also applies to instances rebuilt from a Parcel, because the flag is
     * not parceled.
     */
    public boolean isValid = true;
    public String url;

    public TimeShiftStream() {
    }

    public String getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * The hash depends only on url, and a null url hashes as the string "null".
     */
    public int hashCode() {
        return ("" + this.url).hashCode();
    }

    public boolean isValid() {
        return this.isValid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String toString() {
        return "TimeShiftStream [url=" + this.url + "]";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.url);
    }

    public TimeShiftStream(Parcel parcel) {
        this.url = parcel.readString();
    }
}
