/*
 * Pairs one room with its collection entries; the list starts empty, the room null.
 */
package com.sylarex.thinker.bean;

import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页面以房间为单位数据类型
 */
public class RoomCollectionData {
    public RoomInfo mRoom;
    public List<CollectionDevInfo> mCollectionDevInfos = new ArrayList<>();
}
