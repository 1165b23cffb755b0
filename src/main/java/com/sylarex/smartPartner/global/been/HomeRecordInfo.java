/*
 * A period label with its RecordCategory rows and an isExpand flag; the rows list starts null.
 */
package com.sylarex.smartPartner.global.been;

import java.util.List;

public class HomeRecordInfo {
	public String period;
	public List<RecordCategory> histories;
	public boolean isExpand;
}
