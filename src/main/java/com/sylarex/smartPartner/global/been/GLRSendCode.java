/*
 * Describes a send-code packet made of a study type, a device id, a carrier value, a check value
 * and the data bytes, each tagged with a @Field order from 0 to 4.
 */
package com.sylarex.smartPartner.global.been;

import tk.Field;
import tk.Packet;

@Packet
public class GLRSendCode {
	/**
	 * 学习类型，1:红外，2：射频
	 */
	@Field(order = 0)
	public byte studyType;
	@Field(order = 1)
	public byte devId;
	@Field(order = 2)
	public byte carrySound;
	public final static byte CARRIER_20 = 1;
	public final static byte CARRIER_26 = 2;
	public final static byte CARRIER_28 = 3;
	public final static byte CARRIER_31 = 4;
	public final static byte CARRIER_33 = 5;
	public final static byte CARRIER_36 = 6;
	public final static byte CARRIER_38 = 7;
	public final static byte CARRIER_40 = 8;
	public final static byte CARRIER_42 = 9;
	public final static byte CARRIER_54 = 10;
	public final static byte CARRIER_56 = 11;
	public final static byte CARRIER_64 = 12;

	/**
	 * passwd 用于对最后数据进行验算 crc16
	 */
	@Field(order = 3)
	public int passwd;
	@Field(order = 4)
	public byte[] data;

	/**
	 * Only data is set here; studyType, devId, carrySound and passwd stay 0 until they are
	 * assigned.
	 */
	public GLRSendCode(byte[] data) {
		this.data = data;
	}

	/**
	 * Copies carry into carrySound; no other field changes.
	 */
	public void setControl(boolean isRf, byte carry) {
		this.carrySound = carry;
	}
}
