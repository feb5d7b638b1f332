/*
 * Record page for type "charge", whose amounts are shown with a "+" prefix.
 */
package com.cmcc.migupaysdk.records;

import android.content.Context;

/**
 * 充值记录。
 */
public class ChargeRecordPage extends RecordPage {

	public ChargeRecordPage(Context context, String passId) {
		super(context, passId, "charge", "+");
	}
}
