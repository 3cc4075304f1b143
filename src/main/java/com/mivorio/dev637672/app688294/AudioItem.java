/*
 * A Parcelable that carries no data: writeToParcel writes nothing and createFromParcel builds a
 * fresh instance, so each parcel round trip yields an equivalent empty object.
 */
package com.mivorio.dev637672.app688294;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel parcel) {
            // Nothing is read back, matching the empty writeToParcel below.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
