/*
 * Base for the data side of a screen: excuteAsync wraps a request id and its parameters in a
 * DataRequestRunnable and hands it to ExecutorServiceHelp.executeDisplay. The runnable calls the
 * subclass's loadData, substitutes ResponseBean.getFailBean() for a null result, and posts it
 * through a Handler, which passes it to the ICallBack as responseAction under the same id.
 */
package com.melvenia.prize.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melvenia.loginlib.utlis.ExecutorServiceHelp;
import com.melvenia.loginsdk.bean.ResponseBean;

public abstract class BaseLogic {
	/**回调函数**/
	protected ICallBack callBack = null;
	
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs this object,
	 * and callBack.responseAction runs on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ResponseBean resp = (ResponseBean)msg.obj;
			callBack.responseAction(msg.what, resp);
		}
	};
	
	
	
	
	
	/**返回true时不执行请求，剔除重复操作请放在该方法里*/
	private boolean checkKey(int action,String[] params){
		
		// Always returns false, so excuteAsync submits every request.
		boolean isDo = false;
		
		return isDo;

		
	}
	
	public BaseLogic(Context mContext, ICallBack callBack){
		this.callBack = callBack; 
	}
	
	public BaseLogic(ICallBack callBack){
		this.callBack = callBack; 
	}
	
	
	public final void excuteAsync(int action,String[] params){	
		boolean isDoCall = checkKey(action,params);
		if(!isDoCall){
			ExecutorServiceHelp.executeDisplay(new DataRequestRunnable(action,params));
		}
		
	}

	/**获取数据的方法*/
	protected abstract ResponseBean loadData(int action, String[] params);


	
	public void responseLogic(int action,Object obj){
		// msg.what carries the action id and msg.obj the response, which handleMessage casts back
		// to ResponseBean.
		Message msg = handler.obtainMessage(action, obj);
		msg.sendToTarget();
	}
	
	/**
	 * 向后台发起请求的任务类
	 */
	public final class DataRequestRunnable implements Runnable {
	
		/** 请求动作消息 */
		private int id;
		/** 请求参数 */
		private String[] params;
	
		public DataRequestRunnable(int id, String[] params) {
			this.id = id;
			this.params = params;
		}
	
		@Override
		public void run() {
			
			ResponseBean resultObject = loadData(id, params);
	
			if (resultObject == null) {
				resultObject = ResponseBean.getFailBean();
			}
			responseLogic(id,resultObject);
		}
	
	}
	
}
