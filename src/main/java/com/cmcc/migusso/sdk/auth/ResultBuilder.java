/*
 * Builds every TokenListener JSON from a resultCode and a resultString, supplying a built-in text
 * when the string is null, and then copies the command's fields from the bundle by name. Parsing
 * problems are only logged, so a JSON object always comes back.
 */
package com.cmcc.migusso.sdk.auth;

import android.os.Bundle;

import com.cmcc.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把服务返回的数据包整理成交给 TokenListener 的 JSON
 */
final class ResultBuilder {

    /** 结果码及其默认说明 */
    static JSONObject error(int resultCode) {
        return error(resultCode, null);
    }

    static JSONObject error(int resultCode, String resultString) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", resultCode);
            // A null text falls back to describe, and an unknown code gets an empty string, so
            // resultString is never null.
            json.put("resultString", resultString != null ? resultString : describe(resultCode));
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return json;
    }

    private static String describe(int resultCode) {
        switch (resultCode) {
            case 102000:
                return "成功";
            case 102001:
                return "认证服务连接失败";
            case 102101:
                return "网络不可用，请稍后重试~";
            case 102102:
                return "网络忙，请稍后重试~";
            case 102202:
                return "尚未登录";
            case 102203:
                return "参数错误";
            case 102204:
                return "正在处理上一个请求";
            default:
                return "";
        }
    }

    /** 登录：token 与单点登录标识 passid */
    static JSONObject parseLoginResult(Bundle bundle) {
        return result(bundle, "token", "passid", "username");
    }

    /** 帐号列表：accountlist 为帐号的 JSON 数组 */
    static JSONObject parseAccountList(Bundle bundle) {
        JSONObject json = result(bundle);
        try {
            // DefaultAuthController stored the server's array in its string form, so it is parsed
            // back here. A missing key gives an empty array, and unparsable text leaves the key
            // out.
            json.put("accountlist", new JSONArray(bundle.getString("accountlist", "[]")));
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return json;
    }

    /** 用户信息：implicit 为 "1" 时还没有设置密码 */
    static JSONObject parseUserInfo(Bundle bundle) {
        return result(bundle, "avatar", "nickname", "msisdn", "email", "implicit");
    }

    static JSONObject parseAvatar(Bundle bundle) {
        return result(bundle, "avatar");
    }

    static JSONObject parseVisitorId(Bundle bundle) {
        return result(bundle, "visitorid");
    }

    private static JSONObject result(Bundle bundle, String... keys) {
        // The bundle's own resultString takes precedence over the default text.
        JSONObject json = error(bundle.getInt("resultCode"), bundle.getString("resultString"));
        try {
            for (String key : keys) {
                // getString returns null for a key that is missing or stored as an int, and
                // putting null removes the key, so such fields are simply absent.
                json.put(key, bundle.getString(key));
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return json;
    }
}
