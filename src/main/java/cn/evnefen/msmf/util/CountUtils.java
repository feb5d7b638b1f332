/*
 * Builds one analytics event per user action and hands it to MobileAgent.onEvent under a fixed
 * event name, such as contentDownload, launch or unloginUser. Most reporting methods follow the
 * same path. They sort the phone argument into logintype, msisdn and mail, look up the connection
 * kind through LoginManager into connecttype, stamp the current local time, read IMEI and IMSI
 * through PhoneUtil, and fill a fresh HashMap with constant platform, portal, company and
 * client-version values plus the action's own fields. The only state shared between calls is the
 * static netWorkType, and each method that compares it assigns it first, so no call order is
 * needed. onlineStatistics instead turns a caller-supplied HHmmss start time into elapsed seconds
 * through toSeconds, and unloginUser skips the account and network lookups.
 */
package cn.evnefen.msmf.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.melvenia.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.zenvira.android.MobileAgent;
import com.dalretra.dm.emoji.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 统计事件上报工具
 * 
 */
public class CountUtils {
    /**
     * Holds the connection type most recently read from LoginManager. Every method that compares
     * it assigns it just before the comparison, so the initial NONE is only seen if no such method
     * has run. No value carried between calls is relied on.
     */
    private static NetworkTypeEnum netWorkType = NetworkTypeEnum.NONE;

    /**
     * 下载统计
     * 
     * @param phone
     * @param magicNumber
     */
    @SuppressLint("SimpleDateFormat")
    public static void downCount(String phone, String magicNumber) {
        // The account fields start empty so the map always carries logintype, msisdn and mail
        // keys. When phone matches neither check below, all three are sent as empty strings.
        String email_number = "";
        String phone_number = "";
        String type = "";
        // wlan is the fallback. Only a CMWAP or CMNET result replaces it, so every other
        // NetworkTypeEnum value, NONE included, is reported as wlan.
        String net_type = "wlan";
        // The phone-number test runs first, so input accepted by RegexUtil.isCMCCPhoneNum is
        // reported as type 1 even if it also contains an @. When that test returns false,
        // phone.contains dereferences phone, so a null argument throws NullPointerException there.
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            // Any string containing an @ is treated as an email. No further format check is made,
            // so type 2 means only that the character is present.
            type = "2";
            email_number = phone;
        }

        // The shared field is refreshed immediately before it is read, so the comparisons below
        // reflect the connection at this moment rather than one left by an earlier report.
        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        // A new formatter is made per call. The pattern gives a 14-digit stamp in the device's
        // default time zone: four year digits, then two digits each for month, day, hour, minute
        // and second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        // Device identifiers are read again on every call rather than cached here. Whatever
        // PhoneUtil returns goes into the map unchanged.
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        // The map is built fresh for each event. HashMap keeps no insertion order, so the order of
        // the put calls does not affect what is sent.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // platform, portal and companyid are constant codes repeated in every method. startLogin
        // is the one method that sends a different platform value.
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        // contentid carries magicNumber as given. contenttype is fixed to emoji for every
        // download, with no type argument to change it.
        hashMap.put("contentid", magicNumber);
        hashMap.put("contenttype", "emoji");
        // channelid and ua are read from the application singleton on each call, so a change made
        // there shows up in the next event built.
        hashMap.put("channelid",MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("dtime", time);
        // mediaid is always sent as an empty string.
        hashMap.put("mediaid", "");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // clientversion is a literal repeated in every method of this class, so a version change
        // has to be made in each of them.
        hashMap.put("clientversion", "3.1.160318");
        // Delivery is left to MobileAgent. This method returns nothing and reports no outcome to
        // its caller.
        MobileAgent.onEvent(MyApplication.getInstance(), "contentDownload", hashMap);
    }
    
    /**
     * 分享
     * 
     * @param phone
     * @param magicNumber
     * @param _Type
     * @param plaform
     */
    @SuppressLint("SimpleDateFormat")
    public static void shareCount(String phone, String magicNumber,String _Type,String plaform) {
    	// Writes magicNumber to the Android log at error priority with an empty tag before any
    	// event data is gathered.
    	Log.e("", magicNumber);
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }
        // Turns the caller's type code into a contenttype label: 0 gives magic, 2 gives emoji and
        // 3 gives show. Any other value, including 1 or null, keeps the emoji default. equals is
        // called on the literals, so a null _Type does not throw.
        String downType = "emoji";
        if ("0".equals(_Type)) {
			downType = "magic";
		}else if("2".equals(_Type)){
			downType = "emoji";
		}else if("3".equals(_Type)){
			downType = "show";
		}
        // This is the same connection lookup as in downCount, and the shared field is overwritten
        // again here.
        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("dtime", time);
        hashMap.put("mediaid", "");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // contenttype takes the label chosen above, not the constant emoji that downCount and
        // buyCount use.
        hashMap.put("contenttype", downType);
        hashMap.put("contentid", magicNumber);
        // The key is spelled sharepaltform and always carries the constant 1. Changing the
        // spelling changes the field name the event sends.
        hashMap.put("sharepaltform", "1");
        hashMap.put("clientversion", "3.1.160318");
        // Sent as a contentShare event. Apart from contenttype and the two share-specific keys,
        // the map matches the one downCount builds.
        MobileAgent.onEvent(MyApplication.getInstance(), "contentShare", hashMap);
    }
    /**
     * 购买
     * 
     * @param phone
     * @param contentId
     * @param buyType
     */
    @SuppressLint("SimpleDateFormat")
    public static void buyCount(String phone, String contentId,String buyType) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        // This is the same account classification as the other methods. A phone that fails both
        // checks still yields logintype, msisdn and mail as empty strings.
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        // The purchase time uses the same 14-digit local stamp and is stored under dtime like most
        // events.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("mediaid", "");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        hashMap.put("dtime", time);
        // Purchases are always labelled emoji, unlike shareCount, contentClick and contentDelete,
        // which derive the label from a type code.
        hashMap.put("contenttype", "emoji");
        hashMap.put("contentid", contentId);
        // buyType and contentId pass through unchanged; this method does not check either value.
        hashMap.put("buytype", buyType);
        hashMap.put("clientversion", "3.1.160318");
        // Sent under the event name contentBuy.
        MobileAgent.onEvent(MyApplication.getInstance(), "contentBuy", hashMap);
    }
    
    /**
     * 启动情况
     * 
     * @param phone
     */
    @SuppressLint("SimpleDateFormat")
    public static void startLunch(String phone) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        // The stamp format matches the other methods, but this event stores it under launchtime
        // rather than dtime.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("channelid",MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        // launchtime is the only time field in this map; no dtime key is added.
        hashMap.put("launchtime", time);
        hashMap.put("mediaid", "");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        hashMap.put("clientversion", "3.1.160318");
        // The event name is launch, which differs from the method name startLunch.
        MobileAgent.onEvent(MyApplication.getInstance(), "launch", hashMap);
    }


    /**
     * 登录情况
     * 
     * @param phone
     */
    @SuppressLint("SimpleDateFormat")
    public static void startLogin(String phone) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        // The login event refreshes the shared connection field like the others, so its
        // connecttype reflects the network at login time.
        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // This is the only event in the class that sends platform 35. Every other method that sets
        // platform sends 15.
        hashMap.put("platform", "35");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("dtime", time);
        hashMap.put("mediaid", "");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        hashMap.put("clientversion", "3.1.160318");
        // Sent under the event name login.
        MobileAgent.onEvent(MyApplication.getInstance(), "login", hashMap);
    }
    
    /**
     * 点击情况
     * 
     * @param phone
     * @param magicId
     * @param _Type
     */
    @SuppressLint("SimpleDateFormat")
    public static void contentClick(String phone, String magicId,String _Type) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }
        // Unlike shareCount, the fallback label here is magic. _Type 1, null or any unknown code
        // is therefore reported as magic, and the explicit 0 branch gives the same result as the
        // default.
        String downType = "magic";
        if ("0".equals(_Type)) {
			downType = "magic";
		}else if("2".equals(_Type)){
			downType = "emoji";
		}else if("3".equals(_Type)){
			downType = "show";
		}

        // The connection lookup runs after the type mapping. Neither step depends on the other, so
        // their order does not change the map.
        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("mediaid", "");
        hashMap.put("contentid", magicId);
        // contenttype carries the label from the mapping above, and contentid carries magicId
        // unchanged.
        hashMap.put("contenttype", downType);
        hashMap.put("dtime", time);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("clientversion", "3.1.160318");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // Sent under the event name contentClick.
        MobileAgent.onEvent(MyApplication.getInstance(), "contentClick", hashMap);
    }
    
    /**
     * 删除数据
     * 
     * @param phone
     * @param magicId
     * @param _Type
     */
    @SuppressLint("SimpleDateFormat")
    public static void contentDelete(String phone, String magicId,String _Type) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }
        // The mapping matches contentClick: 2 gives emoji and 3 gives show. Every other code,
        // including 0 and null, leaves magic.
        String downType = "magic";
        if ("0".equals(_Type)) {
			downType = "magic";
		}else if("2".equals(_Type)){
			downType = "emoji";
		}else if("3".equals(_Type)){
			downType = "show";
		}

        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        // The deletion time is stamped when this method runs, not when the content was removed, so
        // any delay before the call shifts dtime.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("mediaid", "");
        hashMap.put("contentid", magicId);
        hashMap.put("contenttype", downType);
        hashMap.put("dtime", time);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("clientversion", "3.1.160318");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // Reported under the event name bqDelete rather than the method name, so a search for
        // events by method name will not find it.
        MobileAgent.onEvent(MyApplication.getInstance(), "bqDelete", hashMap);
    }
    
    /**
     * 用户搜索
     * 
     * @param phone
     * @param key
     */
    @SuppressLint("SimpleDateFormat")
    public static void userSearch(String phone, String key) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        // The searcher is classified the same way as in the other methods. An anonymous or
        // unmatched phone value leaves all three account keys empty.
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("mediaid", "");
        // searchkey carries the caller's key unchanged. searchdelay is always the constant 2;
        // nothing in this method measures it.
        hashMap.put("searchkey", key);
        hashMap.put("searchdelay", "2");
        hashMap.put("dtime", time);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("clientversion", "3.1.160318");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // Sent under the event name userSearch.
        MobileAgent.onEvent(MyApplication.getInstance(), "userSearch", hashMap);
    }

    /**
     * 点击操作情况
     * 
     * @param phone
     * @param contentType
     */
    @SuppressLint("SimpleDateFormat")
    public static void keyOperation(String phone, String contentType) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("mediaid", "");
        // The caller's contentType is stored under the key keyOperation, not contenttype. status
        // is always the constant 1.
        hashMap.put("keyOperation", contentType);
        hashMap.put("status", "1");
        hashMap.put("dtime", time);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("clientversion", "3.1.160318");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // Sent under the event name keyOperation.
        MobileAgent.onEvent(MyApplication.getInstance(), "keyOperation", hashMap);
    }
    
    /**
     * 服务监控
     *
     * @param phone
     * @param code
     */
    @SuppressLint("SimpleDateFormat")
    public static void ServiceMonitor(String phone,String code) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        // The monitoring event refreshes the shared connection field the same way, so connecttype
        // reflects the network at the moment of the report.
        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("mediaid", "");
        // code is passed through unchanged and is the only field specific to this event.
        hashMap.put("code", code);
        hashMap.put("dtime", time);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("clientversion", "3.1.160318");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // Sent under the event name ServiceMonitor.
        MobileAgent.onEvent(MyApplication.getInstance(), "ServiceMonitor", hashMap);
    }
    
    /**
     * 在线时长统计
     * 
     * @param phone
     * @param startTime 开始时间，格式为 HHmmss 的整数
     */
    @SuppressLint("SimpleDateFormat")
    public static void onlineStatistics(String phone,int startTime) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        // connecttype is always wlan here. This method never calls LoginManager, so the shared
        // netWorkType field is neither read nor updated.
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        // Only the time of day is formatted. The elapsed time therefore cannot tell one day from
        // the next, and no date is compared.
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        // parseInt drops leading zeros. For example, 000510 becomes 510, which toSeconds still
        // decodes as 00:05:10, or 310 seconds.
        int outTime=Integer.parseInt(time);
        // Example: startTime 93005 (09:30:05) and a current time of 101530 give 36930 minus 34205,
        // so 2725 seconds online.
        int onlinTime=toSeconds(outTime)-toSeconds(startTime);
        // A negative difference is taken to mean midnight passed, so one day is added. Start
        // 235950 and now 10 give 10 minus 86390, then plus 86400, so 20 seconds. A session of a
        // day or more is reported as its length modulo 86400 seconds.
        if (onlinTime < 0) {
            onlinTime += 24 * 3600;
        }
        // Identifiers are read after the duration is computed. Their cost is not counted, because
        // the end time was already taken.
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("mediaid", "");
        // onlinetime is sent as a decimal count of seconds. This event has no dtime or other
        // timestamp field.
        hashMap.put("onlinetime", String.valueOf(onlinTime));
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("clientversion", "3.1.160318");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // Sent under the event name onlineStatistics.
        MobileAgent.onEvent(MyApplication.getInstance(), "onlineStatistics", hashMap);
    }

    /** Converts an HHmmss integer into seconds since midnight. */
    private static int toSeconds(int hhmmss) {
        // Splits the digits by integer division: 93005 gives hours 9, minutes 930 mod 100 = 30 and
        // seconds 5, so 32400 + 1800 + 5 = 34205. No field is range-checked, so a malformed value
        // such as 126070 still returns a number (46870) without error.
        return (hhmmss / 10000) * 3600 + (hhmmss / 100 % 100) * 60 + hhmmss % 100;
    }
    
    /**
     * 频道点击
     *
     * @param phone
     * @param code
     */
    @SuppressLint("SimpleDateFormat")
    public static void channelClick(String phone,String code) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        // Channel clicks refresh the shared connection field before building their map, like the
        // other click events.
        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("mediaid", "");
        // The caller's code is sent under pchanelid, the same key resLocationAccess fills from its
        // pchanelId argument.
        hashMap.put("pchanelid", code);
        hashMap.put("dtime", time);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("clientversion", "3.1.160318");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // Sent under the event name channelClick.
        MobileAgent.onEvent(MyApplication.getInstance(), "channelClick", hashMap);
    }
    
    /**
     * 栏目点击
     *
     * @param phone
     * @param code
     */
    @SuppressLint("SimpleDateFormat")
    public static void columnClick(String phone,String code) {
    	
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        // Column clicks refresh the shared connection field just as channel clicks do.
        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("mediaid", "");
        // code is sent under columnid, the same key resLocationAccess fills from its own code
        // argument.
        hashMap.put("columnid", code);
        hashMap.put("dtime", time);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("clientversion", "3.1.160318");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // Sent under the event name columnClick.
        MobileAgent.onEvent(MyApplication.getInstance(), "columnClick", hashMap);
    }
    
    /**
     * 资源位访问
     *
     * @param phone
     * @param code
     * @param pchanelId
     * @param magicID
     */
    @SuppressLint("SimpleDateFormat")
    public static void resLocationAccess(String phone,String code,String pchanelId,String magicID) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("mediaid", "");
        // The three string arguments after phone map in order to columnid, pchanelid and
        // reslocationid. All are Strings, so swapping arguments at a call site silently swaps the
        // reported fields.
        hashMap.put("columnid", code);
        hashMap.put("pchanelid", pchanelId);
        hashMap.put("reslocationid", magicID);
        hashMap.put("dtime", time);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        hashMap.put("clientversion", "3.1.160318");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        // Sent under the event name resLocationAccess.
        MobileAgent.onEvent(MyApplication.getInstance(), "resLocationAccess", hashMap);
    }
    
    /**
     * 注册情况
     * 
     * @param phone
     */
    @SuppressLint("SimpleDateFormat")
    public static void startRegister(String phone) {
        String email_number = "";
        String phone_number = "";
        String type = "";
        String net_type = "wlan";
        // A registration is classified like any other event. A phone number sets msisdn, an
        // address with an @ sets mail, and anything else leaves both empty.
        if (RegexUtil.isCMCCPhoneNum(phone)) {
            type = "1";
            phone_number = phone;
        } else if (phone.contains("@")) {
            type = "2";
            email_number = phone;
        }

        netWorkType = LoginManager.getNetworkType(MyApplication.getInstance());
        if (netWorkType.equals(NetworkTypeEnum.CMWAP)) {
            net_type = "cmwap";
        } else if (netWorkType.equals(NetworkTypeEnum.CMNET)) {
            net_type = "cmnet";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("logintype", type);
        hashMap.put("msisdn", phone_number);
        hashMap.put("mail", email_number);
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        // The stamp is stored under registertime instead of dtime.
        hashMap.put("registertime", time);
        hashMap.put("mediaid", "");
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        hashMap.put("clientversion", "3.1.160318");
        // Sent under the event name userRegister, which differs from the method name
        // startRegister.
        MobileAgent.onEvent(MyApplication.getInstance(), "userRegister", hashMap);
    }
    /**
     * 未登录用户访问情况
     */
    @SuppressLint("SimpleDateFormat")
    public static void unloginUser() {
        // No account or network lookup happens here. connecttype is always wlan, the shared field
        // is untouched, and the map has no logintype, msisdn, mail or mediaid keys.
        String net_type = "wlan";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        String imsi = PhoneUtil.getImsi();
        String imei = PhoneUtil.getImei();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("platform", "15");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "14");
        hashMap.put("channelid", MyApplication.getInstance().getChannel());
        hashMap.put("connecttype", net_type);
        // visittime holds the same 14-digit local stamp that other events send as dtime.
        hashMap.put("visittime", time);
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("ua", MyApplication.getInstance().ua);
        hashMap.put("clientversion", "3.1.160318");
        // Sent under the event name unloginUser. It needs no arguments, so it can be called before
        // any account is known.
        MobileAgent.onEvent(MyApplication.getInstance(), "unloginUser", hashMap);
    }
}
