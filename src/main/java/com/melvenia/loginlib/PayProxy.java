package com.melvenia.loginlib;

import android.content.Context;

import com.melvenia.loginsdk.iface.IMobilePayDialogCallBack;
import com.melvenia.loginsdk.iface.IPaymentCallBack;
import com.melvenia.loginsdk.sdk.PayManager;
import com.melvenia.loginsdk.util.PrintLog;

/**
 * Singleton wrapper over PayManager; each order call records the latest context and passes its
 * arguments through unchanged.
 */
public class PayProxy {
	private Context mContext;
	private static PayProxy sPayProxy = null;
	/**
	 * Fifty thousand, not referenced by any method in this class.
	 */
	private static final long TIME_OUT_MAX_VALUE = 50000;

	/* 单例模式 */
	public static PayProxy getInstance() {
		// Lazy creation without locking; calls are expected from one thread.
		if (sPayProxy == null) {
			sPayProxy = new PayProxy();
		}
		return sPayProxy;

	}
	
	/**
	 * 内容订购
	 * 
	 * @param iMobilePayDialogCallBack
	 * @param iPaymentCallBack
	 * @param pay_mode
	 * @param product_id
	 *            ：产品ID
	 * @param chann_code
	 *            ：渠道号码: 内容来源渠道
	 * @param price
	 *            　: 价格(分)
	 * @param product
	 */
	public synchronized void mobilePayContentOrder(Context context,
			IMobilePayDialogCallBack iMobilePayDialogCallBack,
			IPaymentCallBack iPaymentCallBack, int pay_mode,
			String product_id, String chann_code, String price, String product) {
		this.mContext = context;
		PrintLog.d("paylog", "..product.." + product);
		PayManager.mobilePayContentOrder(context, iMobilePayDialogCallBack,
				iPaymentCallBack, pay_mode, product_id, chann_code, price,
				product);
	}
	
	/**
	 * 包月产品组合订购接口
	 * 
	 * @param iMobilePayDialogCallBack
	 * @param iPaymentCallBack
	 * @param buy_number
	 *            :订购期数,如连续包月次数
	 * @param is_auto
	 *            : 是否自动订购,1:自动订购 0:手动订购
	 * @param product_id
	 *            ：产品ID
	 * @param chann_code
	 *            ：渠道号码: 内容来源渠道
	 * @param price
	 *            　: 价格(分)
	 * @param product
	 */
	public synchronized void mobilePayComboOrder(Context context,
			IMobilePayDialogCallBack iMobilePayDialogCallBack,
			IPaymentCallBack iPaymentCallBack, String buy_number,
			String is_auto, String product_id, String chann_code,
			String price, String product) {
		this.mContext = context;
		PayManager.mobilePayComboOrder(context, iMobilePayDialogCallBack,
				iPaymentCallBack, buy_number, is_auto, product_id,
				chann_code, price, product);
	}

	/**
	 * 点播产品订购接口
	 * 
	 * @param mIMobilePayDialogCallBack
	 * @param iPaymentCallBack
	 * @param settle_array
	 *            :订购链条: 现为服务商Id+业务ID+分成比例【默认为100%】,每两个结算对象中间用“,”隔开
	 * @param service_id
	 *            :消息点播代码,对应点播业务ID
	 * @param order_flag
	 *            :该字段控制是否鉴权. 0:正常订购,可不传. 2:跳过鉴权【指定点播码指定金额都需要固定为2】
	 * @param cp_id
	 *            :CP编号
	 * @param sag_appid
	 *            :产品编号
	 * @param charge_id
	 *            :订购渠道
	 * @param price
	 *            　:价格(分)
	 * @param product
	 * @param chann_code
	 *            :渠道号码
	 */
	public synchronized void mobilePayPlayOrder(Context context,
			IMobilePayDialogCallBack mIMobilePayDialogCallBack,
			IPaymentCallBack iPaymentCallBack, String settle_array[],
			String service_id, String order_flag, String cp_id,
			String sag_appid, String charge_id, String chann_code,
			String price, String product) {
		this.mContext = context;
		PayManager.mobilePayPlayOrder(context, mIMobilePayDialogCallBack,
				iPaymentCallBack, settle_array, service_id, order_flag,
				cp_id, sag_appid, charge_id, chann_code, price, product);
	}
}
