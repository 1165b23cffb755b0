/*
 * Holds a room name, a picture id and a chosen flag with getters and setters; all start null, zero
 * or false.
 */
package com.sylarex.smartPartner.global.been;

public class NewRoomBeen {
	private String roomName;
	private boolean isChoose;
	private int picId;
	/**
	 * The picId field is read and written through getDrawable and setDrawable, not through
	 * accessors named after the field.
	 */
	public int getDrawable() {
		return this.picId;
	}
	
	public String getRoomName() {
		return this.roomName;
	}
	public boolean isChoose() {
		return this.isChoose;
	}
	
	public void setChoose(boolean isChoose) {
		this.isChoose=isChoose;
	}
	public void setDrawable(int picId) {
		this.picId=picId;
	}
	public void setRoomName(String roomName) {
		this.roomName=roomName;
	}
}
