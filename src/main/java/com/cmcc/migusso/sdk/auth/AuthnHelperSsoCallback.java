/*
 * Turns the SSO service's reply bundle into the listener's JSON: the result code picks success or
 * failure, the command id picks the ResultBuilder parser, and the JSON always goes to
 * finishRequest. Because this is a Binder stub, onResult runs on a binder thread, not the main
 * thread.
 */
package com.cmcc.migusso.sdk.auth;

import android.os.Bundle;

import com.cmcc.migusso.service.SsoCallback;

import org.json.JSONObject;

/**
 * 返回结果
 */
final class AuthnHelperSsoCallback extends SsoCallback.Stub {

    final AuthnHelper authnHelper;
    
    /**
     * 构造函数
     */
    AuthnHelperSsoCallback(AuthnHelper authnHelper)
    {
        this.authnHelper = authnHelper;
    }
    
    @Override
    public final void onResult(Bundle bundle) {
        JSONObject jobj;
        // Errors carry the server's resultString, while success is decided only by the code
        // 102000.
        int resultCode = bundle.getInt("resultCode");
        // A bundle without resultCode reads as 0 and takes the failure branch; if no resultString
        // is present either, the description is empty.
        if (102000 == resultCode) {// 请求成功
            // Set on any successful command, not just logins; changeAccount requires this flag.
            authnHelper.hasLoggedIn = true;// 已经登录过
            // DefaultAuthController has already replaced commandid 2 with its nextcommandid, so
            // the id of the real operation arrives here.
            switch (bundle.getInt("commandid"))
            {
                case 3:
                case 4:
                case 5:
                case 6:
                case 16:
                case 22:// 登录类命令
                    jobj = ResultBuilder.parseLoginResult(bundle);
                    // This static pass id is shared by all helpers and is what cleanSSO sends.
                    AuthnHelper.passId = bundle.getString("passid"); // 单点登录标识
                    break;
                case 7:
                case 8:// 帐号列表
                    jobj = ResultBuilder.parseAccountList(bundle);
                    break;
                case 17:// 查询用户信息
                    jobj = ResultBuilder.parseUserInfo(bundle);
                    break;
                case 21:// 上传头像
                    jobj = ResultBuilder.parseAvatar(bundle);
                    break;
                case 23:// 获取游客ID
                    jobj = ResultBuilder.parseVisitorId(bundle);
                    break;
                default:
                    // Commands with no payload to parse report only their result code.
                    jobj = ResultBuilder.error(resultCode, null);
                    break;
            }
        }
        else
        {
            // When resultString is missing, ResultBuilder falls back to its own text for the code,
            // for example the no-network text for 102101.
            String resultMesg = bundle.getString("resultString");
            jobj = ResultBuilder.error(resultCode, resultMesg);
        }
        jobj.toString();
        // finishRequest unbinds the service and clears requesting before the listener sees the
        // result.
        authnHelper.finishRequest(jobj);
    }
};
