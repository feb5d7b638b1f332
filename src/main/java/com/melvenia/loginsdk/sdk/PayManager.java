/*
 * Drives three kinds of mobile payment: content order, combo order and single play order. Each
 * public entry first checks the pay account of the current UserInfoDP user. If the account is
 * empty, or for combo and play orders if it fails LoginManager.checkPhoneNumber, it shows a toast
 * and stops. Otherwise it opens a MobilePayDialog whose confirm button starts the matching
 * AsyncTask. The task calls PayBiz on a background thread and turns the response into a result
 * code, then on the UI thread it dismisses the dialog and reports through IPaymentCallBack. The
 * dialog lives in the static mMobilePayDialog, which all entries and tasks share, so each new
 * dialog replaces the reference.
 */
package com.melvenia.loginsdk.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.iface.IMobilePayDialogCallBack;
import com.melvenia.loginsdk.iface.IPaymentCallBack;
import com.melvenia.loginsdk.net.PayBiz;
import com.melvenia.loginsdk.ui.MobilePayDialog;
import com.melvenia.loginsdk.util.PrintLog;

/**
 * 支付对外接口管理类
 */

public class PayManager {

    public static final String APPKEY = "40286073";

    public static final String APPID = "300000000403";

    public static final String LEASE_PAYCODE = "300000403001";

    public static String channlid = "00028230";

    /**
     * Holds the most recent dialog created by showMobilePayDialog. The cancel button, the
     * play-order confirm button and each task's onPostExecute dismiss whatever dialog this field
     * points to when they run.
     */
    public static MobilePayDialog mMobilePayDialog = null;

    /**
     * 50 seconds expressed in milliseconds: 50 * 1000 = 50000.
     */
    private static final long PAY_TIMEOUT_MS = 50 * 1000;

    /**
     * 检查支付结果是否已超时.
     * 
     * @return true 超时，false 未超时
     */
    private static boolean isTimedOut(long mPaySendTime) {
        // The comparison is ">=", so a send time exactly 50000 ms ago already counts as timed out.
        // For a send time of 1000, a current time of 51000 gives 50000 and returns true, while
        // 50999 gives 49999 and returns false.
        return System.currentTimeMillis() - mPaySendTime >= PAY_TIMEOUT_MS;
    }

    /**
     * 内容订购：弹出计费提醒框，确认后发起订购
     * @param pay_mode  支付模式
     * @param product_id 计费代码
     * @param chann_code 渠道代码
     * @param price 资费价格
     * @param product 产品名称     
     */
    public static void mobilePayContentOrder(final Context mContext,
            final IMobilePayDialogCallBack mIMobilePayDialogCallBack, final IPaymentCallBack mIPaymentCallBack,
            final int pay_mode, final String product_id, final String chann_code, final String price,
            final String product) {
        // Only emptiness is checked here, unlike the combo and play entries, so a pay account that
        // is not a phone number still reaches the content-order dialog.
        if (TextUtils.isEmpty(UserInfoDP.getUserInfo().getPayAccount())) {
            ToastUtil.displayToast(mContext, "支付账号不能为空，请先进行登录...");
        } else {
            // 确定按钮
            OnClickListener sureClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIMobilePayDialogCallBack != null) {
                        // 0 tells the dialog callback that confirm was pressed; the cancel
                        // listener in showMobilePayDialog sends 1.
                        mIMobilePayDialogCallBack.ConfirmBtnClickStatus(0);
                    }
                    // 开始支付
                    new ContentOrderTask(mContext, mIPaymentCallBack, UserInfoDP.getUserInfo().getPayAccount(),
                            pay_mode, product_id, chann_code).execute();
                }
            };

            // Order type 1 marks a content order, and it is the only type that passes the caller's
            // pay_mode to the dialog; combo (2) and play (3) orders pass 0.
            showMobilePayDialog(mContext, mIMobilePayDialogCallBack, 1, pay_mode,
                    price, product, sureClickListener);
        }
    }

    /**
     * 套餐包订购：弹出计费提醒框，确认后发起订购
     * @param buy_number 购买份数
     * @param is_auto 是否自动扣费
     * @param product_id 计费代码
     * @param chann_code 渠道代码
     * @param price 资费价格
     * @param product 产品名称    
     */
    public static void mobilePayComboOrder(final Context mContext,
            final IMobilePayDialogCallBack mIMobilePayDialogCallBack, final IPaymentCallBack mIPaymentCallBack,
            final String buy_number, final String is_auto, final String product_id, final String chann_code,
            final String price, final String product) {
        // The account is read once and used for both checks below: emptiness first, then
        // phone-number format.
        String payAccount = UserInfoDP.getUserInfo().getPayAccount();
        if (TextUtils.isEmpty(payAccount)) {
            ToastUtil.displayToast(mContext, "支付账号不能为空，请先进行登录...");
        } else if (!LoginManager.checkPhoneNumber(payAccount)) {
            ToastUtil.displayToast(mContext, "目前只支持使用移动号码进行支付...");
        } else {
            // 确定按钮
            OnClickListener sureClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIMobilePayDialogCallBack != null) {
                        mIMobilePayDialogCallBack.ConfirmBtnClickStatus(0);
                    }
                    // 开始支付
                    new ComboOrderTask(mContext, mIPaymentCallBack, UserInfoDP.getUserInfo().getPayAccount(),
                            buy_number, is_auto, product_id, chann_code).execute();
                }
            };
            showMobilePayDialog(mContext, mIMobilePayDialogCallBack, 2, 0, price,
                    product, sureClickListener);
        }
    }

    /**
     * 单次点播计费：弹出计费提醒框，确认后发起计费
     * @param settle_array  结算参数
     * @param service_id   服务id
     * @param order_flag  单次计费订单号
     * @param cp_id  CPID
     * @param sag_appid  应用ID
     * @param charge_id  计费代码
     * @param chann_code 频道代码
     * @param price 资费价格
     * @param product 产品名称 
     */
    public static void mobilePayPlayOrder(final Context mContext,
            final IMobilePayDialogCallBack mIMobilePayDialogCallBack, final IPaymentCallBack iPaymentCallBack,
            final String[] settle_array, final String service_id, final String order_flag, final String cp_id,
            final String sag_appid, final String charge_id, final String chann_code, final String price,
            final String product) {
        String payAccount = UserInfoDP.getUserInfo().getPayAccount();
        if (TextUtils.isEmpty(payAccount)) {
            ToastUtil.displayToast(mContext, "支付账号不能为空，请先进行登录...");
        } else if (!LoginManager.checkPhoneNumber(payAccount)) {
            ToastUtil.displayToast(mContext, "目前只支持使用移动号码进行支付...");
        } else {
            // 确定按钮
            OnClickListener sureClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other two entries, the play-order dialog is dismissed as soon as
                    // confirm is pressed, before the task starts. PlayOrderTask.onPostExecute
                    // dismisses the field's dialog again later.
                    mMobilePayDialog.dismiss();
                    if (mIMobilePayDialogCallBack != null) {
                        mIMobilePayDialogCallBack.ConfirmBtnClickStatus(0);
                    }

                    // 开始支付
                    new PlayOrderTask(mContext, iPaymentCallBack, UserInfoDP.getUserInfo().getPayAccount(),
                            settle_array, service_id, order_flag, cp_id, sag_appid, charge_id, chann_code).execute();
                }
            };

            showMobilePayDialog(mContext, mIMobilePayDialogCallBack, 3, 0, price,
                    product, sureClickListener);
        }
    }

    /**
     * 内容订购任务
     */
    static class ContentOrderTask extends AsyncTask<String, Void, String> {
        /**
         * Starts at 2, the same code getPayStatus uses for unrecognised states, so a null PayBiz
         * response reaches the callback as 2 with an empty message.
         */
        private int resultCode = 2; // 1001 成功，其余为 getPayStatus 返回的状态码

        /**
         * Filled only on success, so every failure code is reported with an empty message.
         */
        private String resultMessage = "";

        private IPaymentCallBack callBack;

        private String username;

        private String channelCode;

        private int payMode;

        private String productId;

        Context context;

        public ContentOrderTask(Context mContext, IPaymentCallBack iPaymentCallBack, String username, int pay_mode,
                String product_id, String chann_code) {
            super();
            context = mContext;
            this.callBack = iPaymentCallBack;
            this.username = username;
            this.channelCode = chann_code;
            this.payMode = pay_mode;
            this.productId = product_id;
        }

        @Override
        protected String doInBackground(String... params) {

            // doInBackground runs off the UI thread, so the PayBiz request does not block the
            // dialog. The params argument is not read, and the method returns null; the outcome
            // reaches onPostExecute through the resultCode and resultMessage fields instead.
            PayBiz paybiz = new PayBiz(context);
            PrintLog.d("mpay", "开始内容订购。。");
            ResponseBean<BaseBean> payResultBean = paybiz.createOrder(username, payMode, productId,
                    channelCode);
            if (payResultBean != null) {
                // isSuccess == 1 is the only success value, and it becomes 1001. Any other value
                // goes through getPayStatus: for example 5 becomes 6, 12 becomes 13, and 3 becomes
                // 2.
                if (payResultBean.isSuccess == 1) {
                    resultCode = 1001;
                    resultMessage = payResultBean.message;
                } else {
                    resultCode = getPayStatus(context, payResultBean);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // 隐藏费用确认框
            if (mMobilePayDialog != null) {
                // onPostExecute runs on the UI thread, so both the dialog and the callback are
                // touched there. A null callback is skipped, but the dialog is still dismissed.
                mMobilePayDialog.dismiss();
            }
            if (callBack != null) {
                callBack.payResult(resultCode, resultMessage);
            }
        }
    }

    /**
     * 套餐包订购任务
     */
    static class ComboOrderTask extends AsyncTask<String, Void, String> {
        /**
         * Same default as ContentOrderTask: when PayBiz returns null, the callback gets 2 with an
         * empty message.
         */
        private int resultCode = 2; // 1001 成功，其余为 getPayStatus 返回的状态码

        private String resultMessage = "";

        private IPaymentCallBack callBack;

        private String username;

        private String channelCode;

        private String productId;

        private String buyNumber;

        private String isAuto;

        Context context;

        public ComboOrderTask(Context mContext, IPaymentCallBack iPaymentCallBack, String username, String buy_number,
                String is_auto, String product_id, String chann_code) {
            super();
            context = mContext;
            this.callBack = iPaymentCallBack;
            this.username = username;
            this.channelCode = chann_code;
            this.buyNumber = buy_number;
            this.isAuto = is_auto;
            this.productId = product_id;
        }

        @Override
        protected String doInBackground(String... params) {

            PayBiz paybiz = new PayBiz(context);
            PrintLog.d("mpay", "开始套餐包订购。。");
            // buyNumber and isAuto are sent as the strings the caller gave; nothing is parsed
            // here.
            ResponseBean<BaseBean> payResultBean = paybiz.createOrderWithNumber(username, buyNumber, isAuto,
                    productId, channelCode);
            if (payResultBean != null) {
                if (payResultBean.isSuccess == 1) {
                    resultCode = 1001;
                    resultMessage = payResultBean.message;
                } else {
                    resultCode = getPayStatus(context, payResultBean);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // 隐藏费用确认框
            if (mMobilePayDialog != null) {
                mMobilePayDialog.dismiss();
            }
            if (callBack != null) {
                callBack.payResult(resultCode, resultMessage);
            }
        }
    }

    /**
     * 单次点播付费任务
     */

    static class PlayOrderTask extends AsyncTask<String, Void, String> {

        /**
         * Same defaults as the other tasks: 2 and an empty message when the response is null.
         */
        private int resultCode = 2; // 1001 成功，其余为 getPayStatus 返回的状态码

        private String resultMessage = "";

        private IPaymentCallBack callBack;

        private String username;

        private String channelCode;

        /**
         * The caller's array reference is kept, not copied, so changes made to that array before
         * doInBackground runs reach the request.
         */
        private String[] settleArray;

        private String serviceId;

        private String orderFlag;

        private String cpId;

        private String sagAppid;

        private String chargeId;

        Context context;

        public PlayOrderTask(Context mContext, IPaymentCallBack iPaymentCallBack, String username,
                String[] settle_array, String service_id, String order_flag, String cp_id, String sag_appid,
                String charge_id, String chann_code) {
            super();
            context = mContext;
            this.callBack = iPaymentCallBack;
            this.username = username;
            this.channelCode = chann_code;
            this.settleArray = settle_array;
            this.serviceId = service_id;
            this.orderFlag = order_flag;
            this.cpId = cp_id;
            this.sagAppid = sag_appid;
            this.chargeId = charge_id;
        }

        @Override
        protected String doInBackground(String... params) {

            PayBiz paybiz = new PayBiz(context);
            PrintLog.d("mpay", "开始单次点播付费。。");
            // The settle array, the service, order, cp and sag app ids, the charge id and the
            // channel all go out in one createSettleOrder call.
            ResponseBean<BaseBean> payResultBean = paybiz.createSettleOrder(username, settleArray, serviceId,
                    orderFlag, cpId, sagAppid, chargeId, channelCode);
            if (payResultBean != null) {
                if (payResultBean.isSuccess == 1) {
                    resultCode = 1001;
                    resultMessage = payResultBean.message;
                } else {
                    resultCode = getPayStatus(context, payResultBean);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // 隐藏费用确认框
            if (mMobilePayDialog != null) {
                // The confirm listener has already dismissed the dialog by this point; this call
                // acts on whatever dialog the field now references.
                mMobilePayDialog.dismiss();
            }
            if (callBack != null) {
                callBack.payResult(resultCode, resultMessage);
            }
        }
    }

    /**
     * 显示计费提醒框
     * 
     * @param order_type 计费类型：1内容订购、2套餐包订购、3单次计费
     * @param sureClickListener
     */
    public static void showMobilePayDialog(final Context mContext,
            final IMobilePayDialogCallBack mIMobilePayDialogCallBack, int order_type, int pay_mode, final String price,
            final String product, OnClickListener sureClickListener) {
        // 取消按钮
        OnClickListener cancelClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the shared dialog and reports 1 to the dialog callback. No task
                // is started, so IPaymentCallBack is never called on this path.
                mMobilePayDialog.dismiss();

                if (mIMobilePayDialogCallBack != null) {
                    mIMobilePayDialogCallBack.ConfirmBtnClickStatus(1);
                }
            }
        };

        // The field is overwritten on every call without dismissing any dialog it already held.
        mMobilePayDialog = new MobilePayDialog(mContext, order_type, pay_mode, price, product, sureClickListener,
                cancelClickListener);
        mMobilePayDialog.show(); // 显示计费提醒框
    }

    /**
     * 将服务端返回的状态映射为付费结果码，未识别的状态返回 2
     */
    public static int getPayStatus(Context mContext, ResponseBean<BaseBean> payResultBean) {
        // The default of 2 covers every value not listed, including 1, 2 and 3. payResultBean is
        // dereferenced here, so it must be non-null; the tasks check for null before calling.
        int status = 2;
        PrintLog.d("qyj_test", "..payResultBean.isSuccess.." + payResultBean.isSuccess);
        switch (payResultBean.isSuccess) {
            case 0:
                status = 0;
                break;
            case 4:
                status = 4;
                break;
            // 5 and 6 both report 6, and 11, 12 and 13 all collapse to 13. The values 0, 4 and 7
            // through 10 pass through unchanged.
            case 5:
            case 6:
                status = 6;
                break;
            case 7:
                status = 7;
                break;
            case 8:
                status = 8;
                break;
            case 9:
                status = 9;
                break;
            case 10:
                status = 10;
                break;
            case 11:
            case 12:
            case 13:
                status = 13;
                break;
            default:
                break;
        }
        return status;
    }

}
