/*
 * Integer result codes for a mobile payment; 0 means success, the same as ResponseBean.SUCCESS,
 * and 4 to 13 name specific refusals such as an existing order, a low balance or a spending limit.
 */
package com.melvenia.loginsdk.bean;

public class MobilePayResultConstants {
	public static final int SUCCESS = 0;// 支付成功
	public static final int HaveOrder = 4;// 已经支付过了
	public static final int Can_Not_Order = 5;// 不能再支付
	public static final int Not_Sufficient_Funds = 6;// 余额不足
	public static final int User_Downtime = 7;// 用户停机
	public static final int User_Pause = 8;// 用户暂停,
	public static final int User_LoginOut = 9;// 用户登出状态,
	public static final int Manbi_Not_Enough = 10;//曼币不足
	public static final int Msg_To_Confirm = 11;//资费变更，用户需要二次确认
	public static final int Sp_Unusual = 12;//SP方异常
	public static final int Spending_Limit = 13;//用户超过消费限额
}
