/*
 * Asks the server whether the given version needs an upgrade. It sends wapPluginUdpAction through
 * ApiRequester with parameters from RequestParams.buildUpgradeParams and maps the reply to a
 * VersionBean.
 */
package com.melvenia.loginsdk.net;

import android.content.Context;

import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.ResponseBeanFactory;
import com.melvenia.loginsdk.bean.VersionBean;
import com.melvenia.loginsdk.error.NetworkErrorHandler;
import com.melvenia.loginsdk.util.RequestParams;

public class VersionBiz {
    
    private Context context;
    private ApiRequester client;
    
    public VersionBiz(Context context) {
        this.context = context;
        client = new ApiRequester();
    }

    /**
     * Any exception becomes an error bean via NetworkErrorHandler, so the caller always gets a
     * ResponseBean back.
     */
    public ResponseBean<VersionBean> checkVersion(String version) {
        ResponseBean responseBean;

        try {
            VersionBean versionBean = client.request(RequestParams.wapPluginUdpAction,
                    RequestParams.buildUpgradeParams(version), VersionBean.class);
            responseBean = ResponseBeanFactory.createResponseBean(versionBean, versionBean);

        } catch (Exception e) {
            e.printStackTrace();
            responseBean = NetworkErrorHandler.toErrorBean(context, e);
        }
        return responseBean;
    }
}
