package com.melvenia.loginsdk.iface;

/**
 * Called when the traffic ticket query fails.
 */
public interface IQueryTrafficTicketCallBack {
   
    /***
     * 查询流量券失败 提示费用变动
     * @param msg
     */
	 public void queryFail(String msg);
}
