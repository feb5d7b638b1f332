/*
 * Carries one request bundle to the SSO service. On connect it stores the service on the helper,
 * marks it bound and executes the bundle with the helper's callback. A failed call or a dropped
 * connection finishes the request with 102001.
 */
package com.cmcc.migusso.sdk.auth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.migusso.service.ISsoService;
import com.cmcc.util.LogUtil;

/**
 * 服务请求
 *
 */
final class AuthnHelperServiceConnection implements ServiceConnection{

    final AuthnHelper authnHelper;
    
    /**
     * The request as it was handed over at construction, sent unchanged.
     */
    final Bundle bundle;
    
    /**
     * 构造函数
     * @param dataBundle 数据包
     */
    AuthnHelperServiceConnection( AuthnHelper authnHelper, Bundle dataBundle)
    {
        // Kept so the callback can store the service and the bound flag back on the helper.
        this.authnHelper = authnHelper;
        bundle = dataBundle;
    }
    
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // asInterface yields null for a null binder; in that case nothing is sent and no result is
        // reported from here.
        authnHelper.ssoService = ISsoService.Stub.asInterface(iBinder);
        // bound is set before execute, so when the call throws, finishing the request with the
        // lost-service error also unbinds the service.
        if (authnHelper.ssoService != null) {
            authnHelper.bound = true;
            try {
                // The answer comes back later through the callback's onResult, not from this call.
                authnHelper.ssoService.execute(bundle, authnHelper.callback );
            }
            catch (RemoteException e) {
                LogUtil.error(e.getLocalizedMessage(), e);
                authnHelper.finishRequest(ResultBuilder.error(102001));// 服务断开
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // finishRequest already clears bound, and the helper reports 102001 to the listener as a
        // lost service.
        authnHelper.finishRequest(ResultBuilder.error(102001));// 服务断开
        authnHelper.bound = false;
    }
};
