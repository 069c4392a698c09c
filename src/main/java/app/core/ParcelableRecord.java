/*
 * Data holder for a list of entries, string tags, an image array, a title and a version, which can
 * travel through a Parcel. writeToParcel and the Parcel constructor must handle the five fields in
 * the same order, so a new field has to go in the same place in both.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 可序列化的记录数据模型
 *
 * 功能：
 * - 封装条目列表、标签、数组、标题、版本号
 * - 支持 Android Parcel 序列化
 */
@SuppressLint({"BanParcelableUsage"})
public final class ParcelableRecord implements Parcelable {
    // Required by Parcelable; rebuilds each record through the Parcel constructor.
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new Parcelable.Creator<ParcelableRecord>() {
        @Override
        public ParcelableRecord createFromParcel(Parcel in) {
            return new ParcelableRecord(in);
        }

        @Override
        public ParcelableRecord[] newArray(int size) {
            return new ParcelableRecord[size];
        }
    };

    public ArrayList<RecordEntry> entries;
    public ArrayList<String> tags;
    public RecordImage[] images;
    public String title = null;
    public int version;

    public ParcelableRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null lists and arrays are written as null markers and read back as null, so a field that
        // was unset stays null after the round trip.
        dest.writeTypedList(this.entries);
        dest.writeStringList(this.tags);
        dest.writeTypedArray(this.images, flags);
        dest.writeString(this.title);
        dest.writeInt(this.version);
    }

    public ParcelableRecord(Parcel in) {
        this.entries = in.createTypedArrayList(RecordEntry.CREATOR);
        this.tags = in.createStringArrayList();
        this.images = in.createTypedArray(RecordImage.CREATOR);
        this.title = in.readString();
        this.version = in.readInt();
    }
}
