/*
 * Checks a user token with the server and, when the reply passes, opens MyMiGuActivity for the
 * given account. goToMyMigu builds a signed TokenCheckRequest with a fresh nonce and an encrypted
 * passId and posts it to urlHost + "/user/checkToken.do". The reply comes back as a Message to the
 * handler field. The handler accepts it only when its code is "200", its nonce matches the one
 * just sent and its signature verifies with the sign key. Each failure goes to errorCallback as an
 * ErrorResponse XML string or, when no callback was given, to a Toast.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cmcc.migupaysdk.exception.SdkException;
import com.cmcc.migupaysdk.activity.MyMiGuActivity;
import com.cmcc.migupaysdk.bean.ErrorResponse;
import com.cmcc.migupaysdk.bean.TokenCheckRequest;
import com.cmcc.util.ByteCipher;
import com.cmcc.util.HttpRequest;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.LoadingDialog;
import com.cmcc.util.PasswordHasher;
import com.cmcc.util.PayRequestSerializer;
import com.cmcc.util.RandomStringUtil;
import com.cmcc.util.XmlBuilder;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 对外接口：校验令牌后打开我的咪咕界面
 */

public class InvokeMyMigu {
	/**
	 * 上下文
	 */
	Context context;
	
	/**
	 * 令牌
	 */
	private String token;
	/**
	 * 统一帐号
	 */
	String passId;
	/**
	 * 帐号姓名
	 */
	String accountName;
	/**
	 * 帐号类型
	 */
	int accountType;
	
	
	/**
	 * Set by goToMyMigu and compared with the reply's nonce, so a reply is accepted only for the
	 * latest request.
	 */
	String nonce;	//随机码
	
	String urlHost ;	//请求地址的主机部分
	
	/**
	 * Passed to HttpRequest.send as the message code, and checked by the handler as the code of a
	 * returned reply.
	 */
	private final int defaultCode = 0;
	LoadingDialog loadingDialog;
	private final String validateAction = "tokenValidate";
	/**
	 * 错误回调
	 */
	ErrorCallback errorCallback;
	

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs InvokeMyMigu. The dialog, Toast and startActivity calls run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first for every message code, success or failure.
			loadingDialog.dismiss();
			//请求token检查成功后跳转到我的咪咕
			if(msg.what == defaultCode){
				String xml = (String) msg.obj;
				//判断令牌是否发生篡改
				try {
					Map<String, String> responseMap =  PasswordHasher.parseResponse(xml);
					if("200".equals(responseMap.get("code"))){
						
						// The checks run in order: code, then nonce, then signature. A nonce
						// mismatch and a failed signature both give error 9104, while a non-200
						// code passes the server's own code and message on.
						if(nonce.equals(responseMap.get("nonce"))){
							if(PasswordHasher.verify(responseMap, KeyProvider.getSignKey())){
								Intent intent = new Intent(context,MyMiGuActivity.class);
								intent.putExtra("passId", passId);
								intent.putExtra("accountName", accountName);
								intent.putExtra("accountType", accountType);
								intent.putExtra("urlHost", urlHost);
								context.startActivity(intent);
							}else{
								if(null == errorCallback){
									Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
								}else{
									errorCallback.handleErrorInfo(XmlBuilder.toXml(new ErrorResponse("9104", "")));
								}
							}
						}else{
							if(null == errorCallback){
								Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
							}else{
								errorCallback.handleErrorInfo(XmlBuilder.toXml(new ErrorResponse("9104", "")));
							}
						}
					}else{
						if(null == errorCallback){
							Toast.makeText(context, responseMap.get("message"), Toast.LENGTH_SHORT).show();
						}else{
							errorCallback.handleErrorInfo(XmlBuilder.toXml(new ErrorResponse(responseMap.get("code"), responseMap.get("message"))));
						}
					}
				} catch (XmlPullParserException e) {
					handleError(e);
				} catch (IOException e) {
					handleError(e);
				}
			}else if(msg.what == 9999){//网络连接出错
				if(null == errorCallback){
					Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
				}else{
					errorCallback.handleErrorInfo(XmlBuilder.toXml(new ErrorResponse("7002", "网络连接出错")));
				}
			}else if(msg.what == 9998){
				if(null == errorCallback){
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				}else{
					errorCallback.handleErrorInfo(XmlBuilder.toXml(new ErrorResponse("9000", "")));
				}
			}
		}
	};
	
	public InvokeMyMigu(Context context,String token,String passId,String accountName,int accountType,String urlHost){
		this.context = context;
		this.token = token;
		this.passId = passId;
		this.accountName = accountName;
		this.accountType = accountType;
		this.urlHost = urlHost;
		loadingDialog = new LoadingDialog(this.context);
	}
	
	/**
	 * Same as the first constructor but also stores the callback, which switches error reporting
	 * from Toast to handleErrorInfo.
	 */
	public InvokeMyMigu(Context context,ErrorCallback errorCallback,String token,String passId,String accountName,int accountType,String urlHost){
		this(context,token,passId,accountName,accountType,urlHost);
		this.errorCallback = errorCallback ;
	}
	/**
	 * 校验令牌后跳转到我的咪咕界面
	 */
	public void goToMyMigu(){
		
		try{
			//对请求的参数进行加密
			loadingDialog.show("");
			TokenCheckRequest request=  new TokenCheckRequest();
			request.setDigestAlg("");	//保留域，默认为空
			// A new 20-character nonce per call. It is stored in the field before sending so the
			// handler can compare it with the reply.
			String nonce = RandomStringUtil.generate(20);
			this.nonce = nonce;
			request.setNonce(nonce);
			// Only passId is encrypted, with the cipher key; the token is set as given.
			byte[] IDValue = ByteCipher.encrypt(passId.getBytes(), KeyProvider.getCipherKey());
			request.setIDValue(IDValue);
			request.setToken(token);
			String content = PayRequestSerializer.serialize(request); //获取拼接好的字符串
			// The signature covers the serialized request before the sign field is set, and is
			// then added to the request that goes into the XML.
			String signBytes = PasswordHasher.sign(content, KeyProvider.getSignKey());
			//获取签名
			request.setSign(signBytes);
			//生成请求报文
			String requestContent = XmlBuilder.toXml(request);
			//发起Http请求，并处理响应信息。
			requestContent = "xml=" + requestContent;
			// The body goes out as a form field named xml, and the reply or error is delivered to
			// handler.
			HttpRequest.send(requestContent, urlHost+"/user/checkToken.do", defaultCode, handler);
			
		}catch(SdkException e){
			// Any exception while building or sending closes the dialog and is reported through
			// handleError.
			loadingDialog.dismiss();
			handleError(e);
		} catch (Exception e) {
			loadingDialog.dismiss();
			handleError(e);
		} 
	}
	
	/**
	 * 错误信息回调
	 */
	public interface ErrorCallback{
		public void handleErrorInfo(String errorInfo);
	}
	/**
	 * Logs the exception, then reports error code 9007 through the callback, or a Toast when there
	 * is none. It is used both for request-building failures and for reply-parsing failures.
	 */
	void handleError(Exception e){
		//回调函数是否为空，若为空，则使用默认的方式提示，非空的话就交给调用者处理。
		Log.e("InvokeMyMigu", e.getLocalizedMessage(), e);
		if(null == errorCallback){
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
		}else{	//数据错误
			errorCallback.handleErrorInfo(XmlBuilder.toXml(new ErrorResponse("9007", "")));
		}
	}
}
