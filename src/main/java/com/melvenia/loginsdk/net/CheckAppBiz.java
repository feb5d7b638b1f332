/*
 * Reports the app's signing certificate to the server. It takes the first signature of the app's
 * own package, hashes it to uppercase MD5 hex, AES-encrypts that with EncryptManager's user key
 * and sends it as checkAppAction through ApiRequester.request. Every exception is turned into an
 * error ResponseBean by NetworkErrorHandler, so checkApp() returns a bean instead of throwing.
 */
package com.melvenia.loginsdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.melvenia.loginsdk.bean.CheckAppBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.ResponseBeanFactory;
import com.melvenia.loginsdk.error.NetworkErrorHandler;
import com.melvenia.loginsdk.util.AESUtils;
import com.melvenia.loginsdk.util.Md5Helper;
import com.melvenia.loginsdk.util.RequestParams;
import com.brinevik.encryptlib.EncryptManager;

public class CheckAppBiz {

    private Context context;
    private ApiRequester client;

    public CheckAppBiz(Context context) {
        this.context = context;
        client = new ApiRequester();
    }

    /**
     * Runs the whole lookup, hash, encrypt and request chain inside one try, so a failure at any
     * step yields an error bean.
     */
    public ResponseBean<CheckAppBean> checkApp() {
        ResponseBean responseBean;

        try {
            String appSign = getPackageSignature(context.getPackageName());
            appSign = AESUtils.encrypt(EncryptManager.getUserKey(), appSign);
            CheckAppBean checkAppBean = client.request(RequestParams.checkAppAction,
                    RequestParams.buildCheckAppParams(appSign), CheckAppBean.class);
            // The same bean is passed as both arguments to the factory.
            responseBean = ResponseBeanFactory.createResponseBean(checkAppBean, checkAppBean);

        } catch (Exception e) {
            e.printStackTrace();
            responseBean = NetworkErrorHandler.toErrorBean(context, e);
        }
        return responseBean;
    }

    /**
     * Returns an empty string when no signature can be read, and that empty string is still
     * encrypted and sent. Only the first signature counts, giving 32 uppercase hex characters.
     */
    private String getPackageSignature(String pkgName) {
        Signature[] signatures = getSignatures(context, pkgName);
        if ((signatures == null) || (signatures.length == 0)) {
            return "";
        }
        return Md5Helper.md5Hex(signatures[0].toByteArray()).toUpperCase();
    }

    /**
     * Returns null for an empty name, an unknown package or a null PackageInfo, and the caller
     * treats all of these alike.
     */
    private Signature[] getSignatures(Context context, String pkgName) {
        if ((null == pkgName) || (pkgName.length() == 0)) {
            return null;
        }
        PackageManager pkgMgr = context.getPackageManager();

        PackageInfo packageInfo;
        try {
            // 64 = PackageManager.GET_SIGNATURES
            packageInfo = pkgMgr.getPackageInfo(pkgName, 64);
            if (packageInfo == null) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException pkgNameNotFoundException) {
            return null;
        }
        return packageInfo.signatures;
    }

}
