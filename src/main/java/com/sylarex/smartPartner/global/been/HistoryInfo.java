/*
 * A period label with its history rows and an isExpand flag; the rows list starts null.
 */
package com.sylarex.smartPartner.global.been;

import java.util.List;

public class HistoryInfo {
	public String period;
	public List<HistoryCategory> histories;
	public boolean isExpand;
}
