package com.melvenia.loginsdk.iface;

/**
 * Receives the button the user clicked in the pay dialog.
 */
public interface IMobilePayDialogCallBack {
    /**
     * 1代表点击了确定
     * 2代表点击了取消
     * 
     * @param result
     */
    public void ConfirmBtnClickStatus(int result);
}
