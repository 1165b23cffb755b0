/*
 * Describes one device condition entry, with type ids, names, room, a time range and add flags,
 * and makes it Parcelable so it can be passed between Android components. writeToParcel and
 * readFromParcel must handle the same seventeen fields in the same order, because a Parcel is read
 * back strictly in sequence.
 */
package com.sylarex.smartPartner.global.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarex.old.enumdata.ConditionDevType;
import com.gl.DeviceMainType;

public class ConditionDevInfo implements Parcelable {

    public DeviceMainType mMainType;
    public int subType;
    public int mSubId;
    public int devId;
    public String md5;
    public String title;
    public String name;
    public String roomName;
    public int time;
    public int roomId;
    public int startTime;
    public int endTime;
    public ConditionDevType type;
    public boolean hasAdd;
    public boolean isRcMode;

    public boolean isTriggerAdd, isLimitAdd;

    /**
     * Required by Parcelable: the framework uses it to rebuild an instance through the protected
     * Parcel constructor and to size arrays.
     */
    public static final Creator<ConditionDevInfo> CREATOR = new Creator<ConditionDevInfo>() {
        @Override
        public ConditionDevInfo createFromParcel(Parcel in) {
            return new ConditionDevInfo(in);
        }

        @Override
        public ConditionDevInfo[] newArray(int size) {
            return new ConditionDevInfo[size];
        }
    };

    protected ConditionDevInfo(Parcel in) {
        readFromParcel(in);
    }

    public ConditionDevInfo() {

    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them, so a new field must be added at
     * the same position in both methods.
     */
    private void readFromParcel(Parcel in) {
        // The enum comes back by ordinal index, so the order of DeviceMainType constants must
        // match on both ends; an out-of-range index throws.
        mMainType = DeviceMainType.values()[in.readInt()];
        subType = in.readInt();
        mSubId = in.readInt();
        devId = in.readInt();
        md5 = in.readString();
        title = in.readString();
        name = in.readString();
        roomName = in.readString();
        time = in.readInt();
        roomId = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
        type = ConditionDevType.values()[in.readInt()];
        // Each boolean was written as one byte, 1 or 0, and any nonzero byte reads back as true.
        hasAdd = in.readByte() != 0;
        isTriggerAdd = in.readByte() != 0;
        isLimitAdd = in.readByte() != 0;
        isRcMode = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mMainType and type must be non-null here because ordinal() is called on them; for
        // example, an instance built with the no-argument constructor leaves both null and cannot
        // be written until they are set.
        dest.writeInt(mMainType.ordinal());
        dest.writeInt(subType);
        dest.writeInt(mSubId);
        dest.writeInt(devId);
        dest.writeString(md5);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(roomName);
        dest.writeInt(time);
        dest.writeInt(roomId);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(type.ordinal());
        dest.writeByte((byte) (hasAdd ? 1 : 0));
        dest.writeByte((byte) (isTriggerAdd ? 1 : 0));
        dest.writeByte((byte) (isLimitAdd ? 1 : 0));
        dest.writeByte((byte) (isRcMode ? 1 : 0));
    }

}
