/*
 * One history row, with the time, device name and action all kept as strings.
 */
package com.sylarex.smartPartner.global.been;

public class HistoryCategory {
	public String time;
	public String devName;
	public String action;
}
