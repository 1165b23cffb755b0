/*
 * Serializable pair of an id and an order value; RcHandle.roomDeviceKeyOrder takes a list of
 * these.
 */
package com.gl;

import java.io.Serializable;

public final class OrderInfo implements Serializable {
    public int mId;
    public int mOrder;

    public OrderInfo(int id, int order) {
        this.mId = id;
        this.mOrder = order;
    }
}
