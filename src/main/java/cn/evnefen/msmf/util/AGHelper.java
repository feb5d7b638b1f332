/*
 * Three static requests share one pattern. Each collects the device IMSI and IMEI, the phone
 * number stored in user preferences and the app channel, and puts them into a map with fixed
 * protocol fields. The map becomes JSON, goes through the native mcEncodeData, and its bytes are
 * posted to a fixed endpoint. The response string is returned unchanged. ask encodes the stored
 * phone number with Encrypt.encodeData; askVerify and give send it as stored.
 */
package cn.evnefen.msmf.util;

import android.content.Context;

import cn.evnefen.petspeech.jnative.EncryptDataJNI;

import com.dalretra.dm.emoji.MyApplication;

import java.util.HashMap;

public class AGHelper {

	  /**
	   * 1、发出索取港卡的请求
	   */
	
	  public static String ask(Context context,String apperanceNumber,String payPhoneNumber){
			String cha = MyApplication.getInstance().getChannel();

			String usertoken = "";
			
			String imsi = PhoneUtil.getImsi();
			
			String encodeImsi = Encrypt.encodeData(imsi);
			
			String imei = PhoneUtil.getImei();
			String encodeImei = Encrypt.encodeData(imei);
			
			//获取用户的手机号码
			String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
			
			// Only this request passes the phone number through Encrypt.encodeData; in the other
			// two the raw value goes into the map.
			String encode_Num = Encrypt.encodeData(phoneNumber);

			//内容加密
			
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("phone", encode_Num); //phone	手机号码							
			map.put("payPhone", payPhoneNumber); //payPhone	用来支付的手机号码						
			// token, childrenChannel, userToken and vendorIdentifier carry the same fixed values
			// in all three requests, and userToken is always the empty string.
			map.put("token", "1101"); //token	协议号
			map.put("channelId", cha); //channelId	渠道号						
			map.put("imsi", encodeImsi); //imsi	imsi号						
			map.put("imei", encodeImei); //imei	imei号
			map.put("childrenChannel", "");   //childrenChannel 子渠道号 					
			map.put("userToken", usertoken);   //userToken 用户Token 							
			map.put("apperanceNumber", apperanceNumber); //apperanceNumber 港卡号码  
			map.put("vendorIdentifier", "1"); //vendorIdentifier	连接电信CRM的方式									
			
			// The JSON text is encoded natively, then turned into bytes with getBytes, which uses
			// the platform default charset.
			String content = HashMapToJson.hashMapToJson(map);
			
			// Whatever doPost returns is handed back to the caller without parsing.
			String result = HttpClientUtil.doPost("http://203.0.113.27:8090/msmfci/claimApperance", EncryptDataJNI.mcEncodeData(content).getBytes(), context, 1);
			
			return result;
	  }
	  
	  /**
	   * 2、发出索取港卡验证码的请求
	   */
	  public static String askVerify(Context context,String code,String payPhoneNumber){
			String imsi = PhoneUtil.getImsi();
			String encodeImsi = Encrypt.encodeData(imsi);
			
			String imei = PhoneUtil.getImei();
			String encodeImei = Encrypt.encodeData(imei);
			
			String usertoken = "";
			
			//获取用户的手机号码
			String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
			
			//内容加密
			
			HashMap<String, Object> map = new HashMap<String, Object>();

			// The phone number goes into the map exactly as stored, with no Encrypt step.
			map.put("phone", phoneNumber); //phone	手机号码							
			map.put("payPhone", payPhoneNumber); //payPhone	用来支付的手机号码						
			// checkCode carries the code the caller passes in, and there is no apperanceNumber
			// field in this request.
			map.put("checkCode", code); //checkCode	验证码	
			map.put("imsi", encodeImsi); //imsi	imsi号						
			map.put("imei", encodeImei); //imei	imei号						
			map.put("token", "1101"); //token	协议号
			map.put("channelId", MyApplication.getInstance().getChannel()); //channelId	渠道号							
			map.put("childrenChannel", "");   //childrenChannel 子渠道号 					
			map.put("userToken", usertoken);   //userToken 用户Token 
			map.put("vendorIdentifier", "1"); //vendorIdentifier	连接电信CRM的方式									
			
			String content = HashMapToJson.hashMapToJson(map);
			
			String result = HttpClientUtil.doPost("http://203.0.113.27:8090/msmfci/claimCheck", EncryptDataJNI.mcEncodeData(content).getBytes(), context, 1);
			
			return result;
	  }
	  
	  /**
	   * 3、赠送港卡
	   */
	  public static String give(Context context,String acceptPhoneNumber,String apperanceNumber){

			String imsi = PhoneUtil.getImsi();
			String encodeImsi = Encrypt.encodeData(imsi);
			
			String imei = PhoneUtil.getImei();
			String encodeImei = Encrypt.encodeData(imei);
			
			String cha = MyApplication.getInstance().getChannel();
			
			String usertoken = "";
			
			//获取用户的手机号码
			String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
			
			//内容加密
			
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("phone", phoneNumber); //phone	手机号码							
			// In place of payPhone, this request names the receiving number in acceptPhone.
			map.put("acceptPhone", acceptPhoneNumber); //acceptPhone	接收赠送的手机号码						
			map.put("token", "1101"); //token	协议号
			map.put("channelId", cha); //channelId	渠道号						
			map.put("imsi", encodeImsi); //imsi	imsi号						
			map.put("imei", encodeImei); //imei	imei号
			map.put("childrenChannel", "");   //childrenChannel 子渠道号 					
			map.put("userToken", usertoken);   //userToken 用户Token 							
			map.put("apperanceNumber", apperanceNumber); //apperanceNumber 港卡号码  
			map.put("vendorIdentifier", "1"); //vendorIdentifier	连接电信CRM的方式									
			
			String content = HashMapToJson.hashMapToJson(map);
			
			// Same pipeline as the other two requests, only the path differs; the result is
			// returned as received.
			String result = HttpClientUtil.doPost("http://203.0.113.27:8090/msmfci/giveApperance", EncryptDataJNI.mcEncodeData(content).getBytes(), context, 1);
			
			return result;
	  }
}
