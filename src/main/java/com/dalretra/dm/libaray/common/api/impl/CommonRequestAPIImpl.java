/*
 * Sends the common app requests (version check, start page, feedback and user start) and turns
 * each reply into a Message for the caller's Handler. Each call first calls the inherited
 * addCommonParams with a method name, then adds its own pairs to the inherited httpParams list,
 * builds httpRequest from httpRequestUrl and starts it asynchronously. The text callback passes
 * the reply to handlerReturnData together with an empty BO whose class picks how the JSON is
 * parsed. These inherited fields are shared by every call on one instance, so the common
 * parameters go in before any call-specific pair.
 */
package com.dalretra.dm.libaray.common.api.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseBO;
import com.dalretra.dm.libaray.base.BaseRequestAPI;
import com.dalretra.dm.libaray.common.api.CommonRequestAPI;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.dalretra.dm.libaray.common.tool.PatternUtil;
import com.dalretra.dm.libaray.model.StartPageReturnBO;
import com.dalretra.dm.libaray.model.UpgadeVersionReturnBO;
import com.dalretra.dm.libaray.service.http.HttpRequestFactory;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 公共相关接口实现
 * 
 */
public class CommonRequestAPIImpl extends BaseRequestAPI implements CommonRequestAPI {
	/**
	 * Application object handed to addCommonParams on every request.
	 */
	private BaseApplication baseApplication;

	public CommonRequestAPIImpl(Context context ,BaseApplication baseApplication) {
		super(context);
		this.baseApplication = baseApplication;
	}

	/**
	 * Returns false on every path, so the check result reaches the caller only as a Message
	 * through the handler. With no network, a short toast is shown and no request is made.
	 */
	@Override
	public boolean doUpgradeCheck(final Handler handler) {
		if(NetWorkUtil.isNetworkAvailable(context)){
			addCommonParams("getVersionInfo",baseApplication);
			httpRequest = HttpRequestFactory.requestWithURL(context, httpRequestUrl, httpParams);
			httpRequest.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
				@Override
				public void textLoaded(String retText) {
					handlerReturnData(handler, retText, new UpgadeVersionReturnBO());
				}
			});
		}else{
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public void doUpgradeDownload(Handler handler) {
		
	}

	@Override
	public void doUploadAppOperates(Handler handler) {
		
	}

	@Override
	public void doGetStartPicture(final Handler handler, String pageCode) {
		if(NetWorkUtil.isNetworkAvailable(context)){
			addCommonParams("getStartPage",baseApplication);
			httpParams.add(new BasicNameValuePair("pageCode", pageCode));
			httpRequest = HttpRequestFactory.requestWithURL(context, httpRequestUrl, httpParams);
			httpRequest.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
				@Override
				public void textLoaded(String retText) {
					handlerReturnData(handler, retText, new StartPageReturnBO());
				}
			});
		}else{
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void doAddUserFeedback(final Handler handler, List<NameValuePair> params) {
		addCommonParams("addUserFeedback",baseApplication);
		httpParams.addAll(params);
		httpRequest = HttpRequestFactory.requestWithURL(context, httpRequestUrl, httpParams);
		httpRequest.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
			@Override
			public void textLoaded(String retText) {
				handlerReturnData(handler, retText, new BaseBO());
			}
		});
	}

	@Override
	public void doExectueUserStart(final Handler handler) {
		if(NetWorkUtil.isNetworkAvailable(context)){
			addCommonParams("userStart",baseApplication);
			httpRequest = HttpRequestFactory.requestWithURL(context, httpRequestUrl, httpParams);
			httpRequest.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
				@Override
				public void textLoaded(String retText) {
					// The userStart reply is parsed as a StartPageReturnBO, so on success its
					// content field is what reaches the handler.
					handlerReturnData(handler, retText, new StartPageReturnBO());
				}
			});
		}else{
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 处理统一逻辑，返回类型 BaseBO子类继承 返回data类型默认为字符串
	 * @param handler
	 * @param retText
	 * @param retData：基类BaseBO,子类继承
	 */
	public void handlerReturnData(Handler handler,String retText,BaseBO retData){
		// The passed retData only selects the type to parse, and it is replaced by the parsed
		// object. what is 1 with the extracted data on success and 0 with a message otherwise.
		Message msg = new Message();
		if(TextUtils.isEmpty(retText)){
			msg.what = 0;
			// An empty or null reply gives what 0 and the literal text "null" as obj, not a null
			// reference.
			msg.obj = "null";
		} else if(PatternUtil.isJson(retText)){
			Object data = null;
			// For example, doGetStartPicture passes a StartPageReturnBO, so the reply is parsed
			// into that class and its content becomes the data. Any other BO falls back to BaseBO,
			// whose resultMessage is the data.
			if(retData instanceof StartPageReturnBO){
				retData = gson.fromJson(retText, StartPageReturnBO.class);
				data = ((StartPageReturnBO)retData).content;
			}else if(retData instanceof UpgadeVersionReturnBO){
				retData = gson.fromJson(retText, UpgadeVersionReturnBO.class);
				data = ((UpgadeVersionReturnBO)retData).content;
			}else{
				retData = gson.fromJson(retText, BaseBO.class);
				data = ((BaseBO)retData).resultMessage;
			}
			if(retData != null && retData.isSuccess()){
				msg.what = 1;
				msg.obj = data;
			} else {
				msg.what = 0;
				msg.obj = retData.resultMessage;
			}
		} else{
			msg.what = 0;
			// Text that is not JSON is reported with what 0 and a fixed error string.
			msg.obj = "\u8fd4\u56dejson\u683c\u5f0f\u9519\u8bef";
		}
		// With a null handler the Message is built but dropped.
		if(null != handler){
			handler.sendMessage(msg);
		}
	}
	
}
