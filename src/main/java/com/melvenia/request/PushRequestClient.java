/*
 * Exposes the push service's four operations to the app. Each method builds its parameter map with
 * ApiConfig, makes a signed call through this instance's HessianClient, and wraps the reply in a
 * ResponseBean. The decoded reply is passed both as the status source and as the result; this
 * compiles because each reply type is a BaseBean, whose code and msg become isSuccess and message.
 * Any Exception from building parameters, transport or JSON decoding is turned into an error bean
 * by ErrorResponseBuilder, so none escapes these methods.
 */
package com.melvenia.request;

import android.content.Context;

import com.melvenia.catchs.ErrorResponseBuilder;
import com.melvenia.request.bean.BaseBean;
import com.melvenia.request.bean.ResponseBean;
import com.melvenia.request.bean.ResponseBeanFactory;
import com.melvenia.request.config.ApiConfig;
import com.melvenia.request.model.PushConnectParam;
import com.melvenia.request.model.PushSubscribe;
import com.melvenia.utils.LogUtil2;

import java.util.HashMap;

/**
 * 端到端精准推送请求逻辑处理
 */
public final class PushRequestClient {
    /**
     * Its time offset and sync failure count are static, so they are shared with every other
     * client in the process.
     */
    private HessianClient client = null;
    /** 应用上下文 */
    private Context context;

    public PushRequestClient(Context context) {
        this.context = context;
        client = new HessianClient();
    }

    /**
     * 獲取推送參數
     *
     * @param clientId 客户端ID
     * @return 推送参数response返回对象
     */
    public final ResponseBean<PushConnectParam> getPushConfig(String clientId) {
        ResponseBean<PushConnectParam> responseBean;
        try {
            // 请求参数
            HashMap<String, String> params = ApiConfig.buildConnectParams(clientId, context);

            PushConnectParam data = client.invoke(ApiConfig.QUERY_PUSH_CONFIG_METHOD, params,
                    PushConnectParam.class);

            // If the reply decodes to null, createResponseBean returns null, so callers can get
            // null instead of a bean.
            responseBean = ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            responseBean = ErrorResponseBuilder.buildErrorResponse(context, e);
        }
        return responseBean;
    }

    /**
     * 获取绑定列表
     *
     * @param clientId 客户端ID
     * @return 查询用户绑定response返回对象
     */
    public final ResponseBean<PushSubscribe> getTopicList(String clientId) {
        ResponseBean<PushSubscribe> responseBean;
        try {
            // 请求参数
            HashMap<String, String> params = ApiConfig.buildClientParams(clientId);

            PushSubscribe data = client.invoke(ApiConfig.QUERY_TOPIC_LIST_METHOD, params,
                    PushSubscribe.class);

            responseBean = ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            responseBean = ErrorResponseBuilder.buildErrorResponse(context, e);
        }
        return responseBean;
    }

    /**
     * 绑定,解邦上报接口
     *
     * @param clientId 客户端ID
     * @param topic    订阅的主题Id
     * @return 绑定解绑response返回对象
     */
    public final ResponseBean<BaseBean> submitPushStatus(String clientId, String topic) {
        ResponseBean<BaseBean> responseBean;
        try {
            // 请求参数
            HashMap<String, String> params = ApiConfig.buildTopicParams(clientId, topic);

            BaseBean data = client.invoke(ApiConfig.PUSH_STATUS_SUBMIT_METHOD, params,
                    BaseBean.class);

            responseBean = ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            responseBean = ErrorResponseBuilder.buildErrorResponse(context, e);
        }
        return responseBean;
    }

    /**
     * 推送被点击上报接口
     *
     * @param clientId 客户端ID
     * @param infoId   推送消息ID
     * @return 点击上报response返回对象
     */
    public final ResponseBean<BaseBean> submitPushCount(String clientId, String infoId) {
        ResponseBean<BaseBean> responseBean;
        try {
            LogUtil2.info("PushLogInfo", "infoId -- " + infoId);
            // 请求参数
            HashMap<String, Object> params = ApiConfig.buildCountParams(clientId, infoId);

            BaseBean data = client.invoke(ApiConfig.PUSH_COUNT_SUBMIT_METHOD, params,
                    BaseBean.class);

            responseBean = ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            responseBean = ErrorResponseBuilder.buildErrorResponse(context, e);
        }
        return responseBean;
    }
}
