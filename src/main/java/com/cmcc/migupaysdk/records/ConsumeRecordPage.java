/*
 * Record page for type "consume", whose amounts are shown with a "-" prefix.
 */
package com.cmcc.migupaysdk.records;

import android.content.Context;

/**
 * 消费记录。
 */
public class ConsumeRecordPage extends RecordPage {

	public ConsumeRecordPage(Context context, String passId) {
		super(context, passId, "consume", "-");
	}
}
