// Stand-in for the JdPlay speaker SDK (com.judian): a category of a speaker's music resources.
package com.judian.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class BCategory implements Parcelable {
    private final String name;
    private final int songListType;

    public BCategory(String name, int songListType) {
        this.name = name;
        this.songListType = songListType;
    }

    public String getName() { return name; }
    public int getSongListType() { return songListType; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(songListType);
    }

    public static final Creator<BCategory> CREATOR = new Creator<BCategory>() {
        @Override
        public BCategory createFromParcel(Parcel in) {
            return new BCategory(in.readString(), in.readInt());
        }

        @Override
        public BCategory[] newArray(int size) {
            return new BCategory[size];
        }
    };
}
