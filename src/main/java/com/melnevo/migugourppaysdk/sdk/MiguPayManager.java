/*
 * Runs an order from parameter checks through payment to a result confirmed by the server.
 * initializeApp stores the app settings in SdkConfig and starts MiguSdk, and it must run before
 * startMiguPay. startMiguPay checks that the app is configured, checks the parameters, and hands
 * off to startPurchase, which stores the pay callback and runs CreateOrderTask. That task fetches
 * fee info through OrderApi, builds a PayInfo and calls MiguSdk.pay; when payment succeeds,
 * OrderStatusResultTask polls the fee status and reports the outcome. Every result and every
 * progress-dialog change is posted as a Message to one handler, and the singleton shares context,
 * payCallback and vCode with both tasks.
 */
package com.melnevo.migugourppaysdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.melnevo.migugourppaysdk.base.bean.MiguPayParamInfo;
import com.melnevo.migugourppaysdk.base.bean.FeeStatusBean;
import com.melnevo.migugourppaysdk.base.bean.FeeInfoBean;
import com.melnevo.migugourppaysdk.OrderApi;
import com.melnevo.migugourppaysdk.DebugLog;
import com.melnevo.migugourppaysdk.ResponseBean2;
import com.melnevo.migugourppaysdk.util.ProgressDialogHelp;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayInfo;

public class MiguPayManager {

    /**
     * Created lazily by getInstance; all callers share this one object and its fields.
     */
    public static MiguPayManager instance = null;
    /**
     * Notified only of failure, timeout and cancel through onError or onCancel; a success is
     * delivered only through payCallback.
     */
    private IPurchaseCallback purchaseCallback;
    private IMiguPayCallback payCallback;
    /**
     * Set by the CreateOrderTask constructor. The progress dialog and OrderStatusResultTask use it
     * later.
     */
    private Context context;
    /**
     * Sent with every fee-info request in CreateOrderTask; it stays empty unless setVCode is
     * called.
     */
    private String vCode = "";


    public static MiguPayManager getInstance(){
        if(instance == null){
            instance = new MiguPayManager();
        }

        return instance;
    }

    /**
     * APP状态初始化
     *
     * @param activity
     *            Activity的上下文
     */
    public void initializeApp(Activity activity, String appId, String appKey, String channelId, String version){
        // isConfigured later requires a non-empty appId and appKey from this call. channelId is
        // read when each PayInfo is built.
        SdkConfig.setConfig(appId,appKey,channelId,version);
        MiguSdk.initializeApp(activity);
    }

    /**
     * 退出APP
     */
    public void exitApp() {
        MiguSdk.exitApp();
    }

    /**
     * 设置回调接口
     */
    public void setIPurchaseCallback(IPurchaseCallback iPurchaseCallback){
        this.purchaseCallback = iPurchaseCallback;
    }

    /**
     *  设置V码(专区会员请设置，一般常规包月用户不用设置)
     */
    public void setVCode(String vcode){
        this.vCode = vcode;
    }
    /**
     * 检验传入参数的有效性
     * @param context 上下文
     * @param miguPayParamInfo 需要传入的SDK参数信息对象
     */
    private void validateParams(Context context, MiguPayParamInfo miguPayParamInfo){
        // The else-if chain shows only the first missing field, so a request with no mobile and no
        // price warns about mobile alone.
        if(miguPayParamInfo == null){
            showToast(context,"尚未配置支付参数");
        }else if(TextUtils.isEmpty(miguPayParamInfo.getMobile())){
            showToast(context,"mobile(付费手机号码)不能为空");
        }else if(TextUtils.isEmpty(miguPayParamInfo.getProduct_id())){
            showToast(context,"product_id(产品ID)不能为空");
        }else if(TextUtils.isEmpty(miguPayParamInfo.getPrice())){
            showToast(context,"price(单价)不能为空");
        }else{
            // Only PLAY_ORDER_ONICE and MB_RECHARGE_FOR_OTHER_ORDER have extra required fields.
            // PLAY_ORDER and unknown types fall to default and get no further check.
            switch (miguPayParamInfo.getOrder_type()) {
            case MiguPayTypeConstants.PLAY_ORDER_ONICE:
                // 单次点播
                if (TextUtils.isEmpty(miguPayParamInfo.getSettle_object())) {
                    showToast(context, "单次点播settle_object(结算目标)不能为空");
                    break;
                }
                if (TextUtils.isEmpty(miguPayParamInfo.getService_id())) {
                    showToast(context, "单次点播service_id(计费ID)不能为空");
                    break;
                }
                if (TextUtils.isEmpty(miguPayParamInfo.getCp_id())) {
                    showToast(context, "单次点播cp_id(内容商ID)不能为空");
                    break;
                }
                break;
            case MiguPayTypeConstants.PACKAGE_ORDER:
                break;
            case MiguPayTypeConstants.MB_RECHARGE_ORDER:
                break;
            case MiguPayTypeConstants.MB_RECHARGE_FOR_OTHER_ORDER:
                if (TextUtils.isEmpty(miguPayParamInfo.getMb_other_account())) {
                    showToast(context, "mb_other_account(漫币代购)对象账号不能为空");
                }
                break;
            case MiguPayTypeConstants.REWARD_PAY_ORDER:
                break;

                case MiguPayTypeConstants.COLOR_COMIC_SEND:
                    //彩漫发送
                    break;
            default:
            }
        }
    }

    /**
     * 启动并执行咪咕支付，需SDK先进行初始化
     * 
     * @param context
     *            Activity的上下文
     */
    public void startMiguPay(Context context,IMiguPayCallback callback,MiguPayParamInfo miguPayParamInfo) {
        // Checks only appId and appKey, both set through initializeApp.
        if (!isConfigured()) {
            showToast(context, "请先执行SDK的初始化方法");
        }else{
        	//检查传入的参数有效性
            validateParams(context,miguPayParamInfo);
            try{
            	//开始支付
                startPurchase(context,callback,miguPayParamInfo);
            }catch(Exception e){
                // startPurchase catches its own exceptions and reports them, so this catch only
                // prints.
                e.printStackTrace();
            }
        }
    }

  //消息处理
  	private static final int MSG_SHOW_PROGRESS = 1001;// 显示等待提示窗
  	private static final int MSG_DISMISS_PROGRESS = 1002;// 隐藏等待提示窗
  	/**
  	 * Built with the no-argument Handler, so messages run on the looper of the thread that first
  	 * created the manager. The background tasks post here to reach that thread. Codes 1001 and
  	 * 1002 drive the dialog, and every other code, including 0, goes to payCallback.
  	 */
  	private Handler handler = new Handler() {
  		public void handleMessage(Message msg) {

  		    if(msg.what ==MSG_SHOW_PROGRESS ){
                ProgressDialogHelp.showProgressDialog(context); //显示进度对话框
            }else if(msg.what == MSG_DISMISS_PROGRESS){
                ProgressDialogHelp.dismissProgressDialog(); //隐藏进度对话框
            }else{
                // sendResult always puts a Bundle in obj, so this cast holds for result messages.
                Bundle bd = (Bundle) msg.obj;
                int resultCode = msg.what;
                String statusCode = bd.getString("statusCode");
                String resultMsg = bd.getString("resultMsg");
                payCallback.onMiguPayResult(resultCode, statusCode, resultMsg, bd);
            }
  		}
  	};
    /**
     * 支付处理方法
     * @param context 上下文
     * @param payCallback 自定义支付监听回调
     */
    private synchronized void startPurchase(Context context,IMiguPayCallback payCallback,MiguPayParamInfo miguPayParamInfo){
        // Synchronized on the manager, but it only guards the setup. The task runs asynchronously,
        // so a second call replaces payCallback for any task still running.
        try {
            //设置自定义支付回调
            this.payCallback = payCallback;
            //创建订单任务
            DebugLog.debug("miguSDK", "..purchaseByMiguSDK..start");
            // The constructor sets the shared context before execute, so the handler has it when
            // the task asks for the dialog.
            new CreateOrderTask(context,miguPayParamInfo).execute();

        } catch (Exception e) {
            e.printStackTrace();
            sendResult(PURCHASE_FAILED, "", "订购异常", null);
            if(purchaseCallback!=null){
                purchaseCallback.onError(3,"订购异常");
            }

            // Called directly rather than through the handler, because this catch runs on the
            // caller's thread.
            ProgressDialogHelp.dismissProgressDialog();
        }
    }

    private void sendOrderSuccess(MiguPayParamInfo miguPayParamInfo){
        Bundle bd = null;
        String success_msg = "订购成功";
        // PLAY_ORDER returns channel, opus, content, quality and operation type. Both recharge
        // types return the coin count and the target account. PLAY_ORDER and unknown types keep
        // the generic success text. The other types send no data, and sendResult then creates an
        // empty Bundle.
        switch (miguPayParamInfo.getOrder_type()) {
            case MiguPayTypeConstants.PLAY_ORDER:
                // 单次点播订购成功
                bd = new Bundle();
                bd.putInt("channelId",miguPayParamInfo.getChann_type_id());
                bd.putString("opusId", miguPayParamInfo.getOpus_id());
                bd.putString("contentId", miguPayParamInfo.getContent_id());
                bd.putInt("quality", miguPayParamInfo.getQuality());
                bd.putInt("opertionType", miguPayParamInfo.getOpertion_type());
                break;
            case MiguPayTypeConstants.PACKAGE_ORDER:
                // 套餐包订购成功
                success_msg = "套餐包订购成功";
                break;
            case MiguPayTypeConstants.MB_RECHARGE_ORDER:
            case MiguPayTypeConstants.MB_RECHARGE_FOR_OTHER_ORDER:
                // 漫币充值成功
                bd = new Bundle();
                bd.putString("mb_num",miguPayParamInfo.getBuy_number());
                bd.putString("recharge_account",miguPayParamInfo.getMb_other_account());
                success_msg = "漫币充值成功";
                break;
            case MiguPayTypeConstants.REWARD_PAY_ORDER:
                // 打赏订购成功
                success_msg = "打赏成功";
                break;

            case MiguPayTypeConstants.PLAY_ORDER_ONICE:
                //单次点播
                success_msg = "单次点播成功";
                break;
            case MiguPayTypeConstants.COLOR_COMIC_SEND:
                //彩漫发送
                success_msg = "彩漫发送成功";
                break;
            default:
            }

        sendResult(PURCHASE_SUCCESS, "", success_msg, bd);
    }

    /**
     * Posts code 2, then tells purchaseCallback with onError status 3.
     */
    private void sendOrderFailed(){
        sendResult(PURCHASE_FAILED, "", "订购失败", null);
        if(purchaseCallback!=null){
            purchaseCallback.onError(3,"订购失败");
        }
    }

    private void sendOrderTimeout(){
        sendResult(PURCHASE_TIMEOUT, "", "订购超时", null);
        if(purchaseCallback!=null){
            purchaseCallback.onError(3,"订购超时");
        }
    }

	private void sendPaySuccess(int channelId, String opusId,String contentId,int quality,int opertionType){
    	Bundle data = new Bundle();
    	data.putInt("channelId",channelId);
  		data.putString("opusId", opusId);
  		data.putString("contentId", contentId);
  		data.putInt("quality",quality);
  		data.putInt("opertionType",opertionType);
    	sendResult(PURCHASE_SUCCESS, "", "订购成功",data);
    }

	/**
	 * Result codes passed as Message.what; 1 to 4 have the same numbers as MiguPayResult SUCCESS,
	 * FAILED, CANCELLED and TIMEOUT.
	 */
	private static final int PURCHASE_SUCCESS = 1;
	private static final int PURCHASE_FAILED = 2;
	private static final int PURCHASE_CANCELLED = 3;
	private static final int PURCHASE_TIMEOUT = 4;
	/**
	 * 50,000 ms. At one poll about every 2 s, that allows roughly 25 status requests.
	 */
	private static final long TIMEOUT_MS = 1000 * 50;

	private static boolean isOrderTimeout(long start){
		 long intevalTime = System.currentTimeMillis() - start;
         DebugLog.debug("migu", "..intevalTime.." + intevalTime);
         // The bound is inclusive. With a start of 10,000 and a current time of 60,000, the
         // interval is 50,000, which already counts as a timeout.
         if (intevalTime >= TIMEOUT_MS) {
             return true;
         }
         return false;
	}
	
  	/**
  	 * 创建订单任务
  	 *
  	 */
  	class CreateOrderTask extends AsyncTask<Integer, Integer, ResponseBean2<FeeInfoBean>> {

		private MiguPayParamInfo miguPayParamInfo;
  		/**
  		 * Copied at construction, so later changes to the param object do not change it.
  		 */
  		int orderType = 0;

  		public CreateOrderTask(Context context,MiguPayParamInfo miguPayParamInfo) {
			this.miguPayParamInfo = miguPayParamInfo;
  			MiguPayManager.this.context = context;
  			orderType = miguPayParamInfo.getOrder_type();
  			DebugLog.debug("miguSDK", ".CreateOrderTask.");
  		}

  		@Override
  		protected ResponseBean2<FeeInfoBean> doInBackground(Integer... params) {

            // doInBackground runs off the handler's thread, so the dialog is shown and hidden
            // through handler messages.
            showProgressDialog();

  			OrderApi  mMiguBiz = new OrderApi (context);
  			// A blocking network call. A null result posts code 2; status 0 with data goes on to
  			// payment.
  			ResponseBean2<FeeInfoBean> dto = mMiguBiz.getOrderFeeInfo(miguPayParamInfo, vCode);
  			
  			dismissProgressDialog();
  			
  			DebugLog.debug("miguSDK", ".0000.");
  			if (dto != null){
  				if((dto.status == 0) && dto.data != null){
  					final FeeInfoBean mMiguSDKPayInfo = dto.data;
  					DebugLog.debug("miguSDK", ".mMiguSDKPayInfo."+mMiguSDKPayInfo.product_id);
  					// Maps the MiguSdk result codes 1, 2 and 3 to success, failure and cancel; any
  					// other code is ignored.
  					MiguSdk.IPayCallback payCallback = new MiguSdk.IPayCallback() {
  						
  						@Override
  						public void onResult(int resultCode, String statusCode, String message, String itemId, Object obj) {
  							dismissProgressDialog();
  							
  							DebugLog.debug("miguSDK", "..resultCode."+resultCode+".statusCode."+statusCode+".message."+message);
  							switch (resultCode) {
  							  case 1: // 支付成功
  								DebugLog.debug("miguSDK", "..PayResult.SUCCESS.itemId."+itemId+".statusCode."+statusCode+".message."+message);
  								if (mMiguSDKPayInfo != null){
  								    //主动获取订购结果
  										new OrderStatusResultTask (miguPayParamInfo, mMiguSDKPayInfo.serial_number).execute();
  								}else{
  									sendResult(PURCHASE_FAILED, statusCode, "订购失败", null);
  									if(purchaseCallback!=null){
  									    purchaseCallback.onError(3,"订购失败");
  									}
  								}
  								break;
  							  case 2: // 支付失败
  								  DebugLog.debug("miguSDK", "..PayResult.FAILED.itemId."+itemId+".statusCode."+statusCode+".message."+message);
  								  sendResult(PURCHASE_FAILED, statusCode, message, null);
  								  if(purchaseCallback!=null){
                                        purchaseCallback.onError(3,"订购失败");
                                  }
                                  ProgressDialogHelp.dismissProgressDialog();
  								  break;
  							  case 3: // 支付取消
  								  DebugLog.debug("miguSDK", "..PayResult.CANCELLED.itemId."+itemId+".statusCode."+statusCode+".message."+message);
  								  sendResult(PURCHASE_CANCELLED, statusCode, "取消订购", null);
  								  if(purchaseCallback!=null){
                                        purchaseCallback.onCancel();
                                  }
  								  break;
  							}
  						}
  					};
  					
  					//算出带折扣的计费总价格
  					float productPrice = Integer.parseInt(miguPayParamInfo.getBuy_number())* Float.parseFloat(miguPayParamInfo.getPrice()) *Float.parseFloat(miguPayParamInfo.getDiscount());

  					PayInfo payInfo = new PayInfo();
  					payInfo.setCtype("4");
  					payInfo.setChannelId(SdkConfig.getChannelId());
  					payInfo.setCpId(miguPayParamInfo.getCp_id());
  					payInfo.setContentId(mMiguSDKPayInfo.content_id);
  					payInfo.setIDType("1");//固定值为1
  					payInfo.setChargeID(miguPayParamInfo.getMobile());
  					DebugLog.debug("miguSDK", ".setItemId."+mMiguSDKPayInfo.product_id);
  					payInfo.setItemId(mMiguSDKPayInfo.product_id);
  					DebugLog.debug("miguSDK", ".getItemId."+payInfo.getItemId());
  					payInfo.setItemMethod(mMiguSDKPayInfo.item_method);
  					// Concatenating the float with an empty string gives its Float.toString form.
  					payInfo.setItemPrice(productPrice+"");
  					payInfo.setProductName(miguPayParamInfo.getProduct_name());
  					payInfo.setTransId(mMiguSDKPayInfo.serial_number);
  					payInfo.setItemExt(mMiguSDKPayInfo.item_extends);
  					
  					DebugLog.debug("miguSDK", ".payInfo.getTransId="+payInfo.getTransId());
  					DebugLog.debug("miguSDK", ".payInfo.getItemId="+payInfo.getItemId());
  					DebugLog.debug("miguSDK", ".payInfo.getContentId="+payInfo.getContentId());
  					DebugLog.debug("miguSDK", ".payInfo.getChargeID="+payInfo.getChargeID());
  					DebugLog.debug("miguSDK", ".payInfo.getItemPrice="+payInfo.getItemPrice());
  					DebugLog.debug("miguSDK", ".payInfo.getItemMethod="+payInfo.getItemMethod());
  					DebugLog.debug("miguSDK", ".payInfo.getCtype="+payInfo.getCtype());
  					DebugLog.debug("miguSDK", ".payInfo.getChannelId="+payInfo.getChannelId());
  					DebugLog.debug("miguSDK", ".payInfo.getIDType="+payInfo.getIDType());
  					DebugLog.debug("miguSDK", ".payInfo.getCpId="+payInfo.getCpId());
                    String extra="cpparam";
  					// The local payCallback here is the MiguSdk callback above, not the manager's
  					// field. is_show_confrim is passed as its string form.
  					MiguSdk.pay(context, mMiguSDKPayInfo.is_show_confrim+"", payInfo, extra, payCallback);
  				}else if(dto != null && !TextUtils.isEmpty(dto.message)){
					// Posts result code 0 with the server message. When status is nonzero and the
					// message is empty, neither branch runs and no result is posted.
					sendResult(0, "", dto.message, null);
				}
  			}else{
  				sendResult(PURCHASE_FAILED, "", "订购失败", null);
  			}
  			
  			return dto;
  		}

  		/**
  		 * Every result is already posted from doInBackground, so nothing is left to do here.
  		 */
  		@Override
  		protected void onPostExecute(ResponseBean2<FeeInfoBean> dto) {
  		}
  	}
	
  	/**
  	 * 订购结果
  	 * mStatus: 0 成功, 1 失败, 3 超时
  	 */
	class OrderStatusResultTask extends AsyncTask<Integer, Integer, Integer>{

		private String mOrderNo = null;
		/**
		 * 0 success, 1 failure, 3 timeout. It starts at 0, and onPostExecute reads it once the
		 * loop ends.
		 */
		private int mStatus = 0;
		/**
		 * Loop flag: each terminal state sets it false, and a pending state keeps it true.
		 */
		private boolean mIsOrdering = true;
		/**
		 * Holds the last fee status received. onPostExecute uses it to choose between success and
		 * failure when mStatus is 0.
		 */
		private FeeStatusBean mMiguSDKOrderFeeStatusInfo = null;
		private MiguPayParamInfo miguPayParamInfo;
		private int orderType = 0;

		public OrderStatusResultTask(MiguPayParamInfo miguPayParamInfo, String  mOrderNo) {
			this.miguPayParamInfo = miguPayParamInfo;
			this.mOrderNo = mOrderNo;
			this.orderType = miguPayParamInfo.getOrder_type();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			
            showProgressDialog();

			OrderApi mMiguPayBiz = new OrderApi (context);
			//获取订购结果超时设置为50秒
			long startTime = System.currentTimeMillis();
			while (mIsOrdering){
				//获取结果
				ResponseBean2<FeeStatusBean> responseChargeResultBean = mMiguPayBiz.getOrderFeeStatus(miguPayParamInfo.getMobile(), mOrderNo);
				if (responseChargeResultBean != null)
				{
					switch(responseChargeResultBean.status)
					{
						case 0://获取到的扣费结果
							mMiguSDKOrderFeeStatusInfo = responseChargeResultBean.data;
							if (mMiguSDKOrderFeeStatusInfo != null)
							{
								// -1 means pending, 0 success, 1 failure and 2 a test number,
								// which counts as success. Other values leave the flag true and
								// poll again at once.
								switch (mMiguSDKOrderFeeStatusInfo.fee_status){
								case -1: //结果未出，超时前继续轮询
									if (isOrderTimeout(startTime)){
										mIsOrdering = false;
										mStatus = 3;
									}else{
										mIsOrdering = true;
										
										try {
											Thread.sleep(2000);//休息2秒，每隔2秒获取1次结果
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									break;
								case 0://成功
									mIsOrdering = false;
									mStatus = 0;
									break;
								case 1://失败
									mIsOrdering = false;
									mStatus = 1;
									break;
								case 2://测试号码返回
									mIsOrdering = false;
									mStatus = 0;
									break;
								
								}


							}
							else
							{
								// A status-0 response without data ends the poll as a failure.
								mIsOrdering = false;
								mStatus = 1;
								
							}

							break;
						case 2: //正在扣费中
							// The sleep below runs even after a timeout is detected, so the task
							// ends about 2 s later.
							if (isOrderTimeout(startTime)){
								mIsOrdering = false;
								mStatus = 3;
							}else{
								mIsOrdering = true;
							}
							
							try {
								Thread.sleep(2000);//休息2秒，每隔2秒获取1次结果
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
	
							break;
						case 1:
							mIsOrdering = false;
							mStatus = 1;
							break;
						// Other response statuses leave mIsOrdering true, and the loop asks again
						// immediately.
						default:
							break;
					}
					
				}
				else
				{
					// A null response is retried at once with no pause. Once 50 s have passed, it
					// ends as a failure (1) rather than a timeout.
					if (isOrderTimeout(startTime)){
						mIsOrdering = false;
						mStatus = 1;
						break;
					}
				}

			}// while
			
			// The outcome is carried in mStatus and mMiguSDKOrderFeeStatusInfo, not in the return
			// value.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Posted like the other dialog calls, although onPostExecute already runs on the main
			// thread.
			dismissProgressDialog();
			
			switch(mStatus)
			{
				case 0:
					if (mMiguSDKOrderFeeStatusInfo != null)
					{
						// Only fee status 0 or 2 sets mStatus to 0, so those two lead to
						// sendOrderSuccess.
						switch (mMiguSDKOrderFeeStatusInfo.fee_status){
							case 0://成功
								DebugLog.debug("miguSDK", "订单状态成功..orderTpye."+orderType);
								sendOrderSuccess(miguPayParamInfo);
								break;
							case 1://失败
								sendOrderFailed();
								break;
							case 2://测试号码返回
								DebugLog.debug("miguSDK", "测试号码_订单状态成功");
								sendOrderSuccess(miguPayParamInfo);
								break;
						
						}

					}
				break;
			case 1:
				DebugLog.debug("miguSDK", "订单状态失败");
				sendOrderFailed();
			break;
			case 3:
				DebugLog.debug("miguSDK", "订单状态超时");
				sendOrderTimeout();
			break;
			}
		}
	}
	
    /**
     * 确保产品设置参数已经完整配置
     */
    private static boolean isConfigured() {
        // channelId and version are not checked; a null channelId still reaches PayInfo.
        return !TextUtils.isEmpty(SdkConfig.getAppId())
                && !TextUtils.isEmpty(SdkConfig.getAppKey());
    }

    /**
     * 显示提示内容
     * @param toastStr
     */
    private void showToast(Context context,String toastStr) {
        Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();
    }

    private void sendResult(int resultCode, String statusCode, String resultMsg, Bundle bd) {
        // Messages come from the handler's pool, so no Message is allocated for each result.
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        // A null bundle is replaced, so the handler always finds statusCode and resultMsg.
        if (bd == null)
            bd = new Bundle();
        // These keys are written into the caller's bundle and overwrite any entries with the same
        // names.
        bd.putString("statusCode", statusCode);
        bd.putString("resultMsg", resultMsg);
        msg.obj = bd;
        handler.sendMessage(msg);
    }

    /**
     * Uses the handler so that the dialog is only touched on the handler's looper thread, even
     * when called from doInBackground.
     */
    private void showProgressDialog(){
        Message msg = handler.obtainMessage();
        msg.what = MSG_SHOW_PROGRESS;
        handler.sendMessage(msg);
    }

    private void dismissProgressDialog(){
        Message msg = handler.obtainMessage();
        msg.what = MSG_DISMISS_PROGRESS;
        handler.sendMessage(msg);
    }
}
