/*
 * Single callback taking an int; ConfirmDialog calls it after dismissing itself.
 */
package com.cmcc.migupaysdk.callback;

/**
 * 确认框的结果：1 确定，0 取消。
 */
public interface DialogResultListener {
	void onResult(int resultCode);
}
