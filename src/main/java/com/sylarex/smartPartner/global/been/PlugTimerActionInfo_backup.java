/*
 * Keeps two plug timer records side by side, one in the add field and one in the chang field, with
 * public fields and matching getters and setters.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.PlugTimerInfo;

public class PlugTimerActionInfo_backup{
	public PlugTimerInfo mTimerInfo_add;
	public PlugTimerInfo mTimerInfo_chang;
	public PlugTimerInfo getmTimerInfo_add() {
		return mTimerInfo_add;
	}
	public PlugTimerInfo getmTimerInfo_chang() {
		return mTimerInfo_chang;
	}
	/**
	 * Each setter replaces only its own field and leaves the other record untouched.
	 */
	public void setmTimerInfo_add(PlugTimerInfo mTimerInfo) {
		this.mTimerInfo_add = mTimerInfo;
	}
	public void setmTimerInfo_chang(PlugTimerInfo mTimerInfo) {
		this.mTimerInfo_chang = mTimerInfo;
	}
	
}
