/*
 * Parcelable creator that rebuilds entries through ParcelEntry.fromParcel and makes typed
 * ParcelEntry arrays. The untyped interface methods delegate to the typed ones.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates instances of {@link ParcelEntry} from {@link Parcel}s.
 */
public final class FdParcelCreator implements Parcelable.Creator {

  public FdParcelCreator() {
    // Do nothing.
  }

  public ParcelEntry createEntry(Parcel parcel) {
    return ParcelEntry.fromParcel(parcel);
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return createEntry(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return newEntryArray(size);
  }

  public ParcelEntry[] newEntryArray(int size) {
    // Every slot of the new array starts as null.
    return new ParcelEntry[size];
  }

}
