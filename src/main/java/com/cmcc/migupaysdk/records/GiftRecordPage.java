/*
 * Record page for type "gift", whose amounts are shown with a "+" prefix.
 */
package com.cmcc.migupaysdk.records;

import android.content.Context;

/**
 * 赠送记录。
 */
public class GiftRecordPage extends RecordPage {

	public GiftRecordPage(Context context, String passId) {
		super(context, passId, "gift", "+");
	}
}
