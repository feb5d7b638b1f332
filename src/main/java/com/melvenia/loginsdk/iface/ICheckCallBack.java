package com.melvenia.loginsdk.iface;

/**
 * Reports the result of a form check.
 */
public interface ICheckCallBack {
    /**
     * 显示是否通过校验; false：没写或是没全选  true:校验通过
     * 
     * @param result
     */
    public void checkResponse(boolean result);
}
