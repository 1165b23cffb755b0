/*
 * Carries one room's id, name, picture id, member string and display order as public Serializable
 * fields, with matching getters and a toString. The constructor stores each value as given:
 * nothing validates the ids or parses mMembers.
 */
package com.gl;

import java.io.Serializable;

/** room info:roomName/roomRicId/Members/order(display order) */
public final class RoomInfo implements Serializable {
    public int mRoomId;
    public String mName;
    public int mPicId;
    public String mMembers;
    /**
     * Nothing in this class sorts rooms by this value or keeps it unique.
     */
    public int mOrder;

    public RoomInfo(
            int RoomId,
            String Name,
            int PicId,
            String Members,
            int Order) {
        this.mRoomId = RoomId;
        this.mName = Name;
        this.mPicId = PicId;
        this.mMembers = Members;
        this.mOrder = Order;
    }

    public String getMembers() {
        return mMembers;
    }

    public String getName() {
        return mName;
    }

    public int getOrder() {
        return mOrder;
    }

    public int getPicId() {
        return mPicId;
    }

    public int getRoomId() {
        return mRoomId;
    }
    @Override
    public String toString() {
        return "RoomInfo" + "{"
            + "mRoomId=" + mRoomId
            + ",mName=" + mName
            + ",mPicId=" + mPicId
            + ",mMembers=" + mMembers
            + ",mOrder=" + mOrder
            + "}";
    }
}
