/*
 * Submits subscription orders to the server. All three methods send the same
 * subscriptionDecreaseAction through ApiRequester.request and differ only in which RequestParams
 * builder forms the parameters. Each wraps the reply with ResponseBeanFactory, or turns any
 * exception into an error bean through NetworkErrorHandler, so none of them throws. The methods
 * are synchronized on the instance, so calls on one PayBiz run one at a time, while separate
 * PayBiz instances do not block each other.
 */
package com.melvenia.loginsdk.net;

import android.content.Context;

import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.ResponseBeanFactory;
import com.melvenia.loginsdk.error.NetworkErrorHandler;
import com.melvenia.loginsdk.util.RequestParams;

public class PayBiz {
    
    private Context context;
    private ApiRequester client;
    
    public PayBiz(Context context) {
        this.context = context;
        client = new ApiRequester();
    }

    /**
     * Builds parameters from the pay mode and product, then blocks until the server replies or an
     * error bean is made.
     */
    public synchronized ResponseBean<BaseBean> createOrder(String username, int pay_mode, String product_id,
            String chann_code) {

        ResponseBean responseBean;

        try {
            BaseBean baseBean = client.request(RequestParams.subscriptionDecreaseAction,
                    RequestParams.buildSubscriptionByPayModeParams(username, pay_mode, product_id, chann_code),
                    BaseBean.class);
            responseBean = ResponseBeanFactory.createResponseBean(baseBean, baseBean);

        } catch (Exception e) {
            e.printStackTrace();
            responseBean = NetworkErrorHandler.toErrorBean(context, e);
        }
        return responseBean;
    }

    /**
     * Passes the purchase count and auto flag as strings, unchanged, to the auto-subscription
     * parameter builder.
     */
    public synchronized ResponseBean<BaseBean> createOrderWithNumber(String username, String buy_number,
            String is_auto, String product_id, String chann_code) {

        ResponseBean responseBean;

        try {
            BaseBean baseBean = client.request(RequestParams.subscriptionDecreaseAction,
                    RequestParams.buildAutoSubscriptionParams(username, buy_number, is_auto, product_id, chann_code),
                    BaseBean.class);
            responseBean = ResponseBeanFactory.createResponseBean(baseBean, baseBean);

        } catch (Exception e) {
            e.printStackTrace();
            responseBean = NetworkErrorHandler.toErrorBean(context, e);
        }
        return responseBean;
    }

    /**
     * Passes the settle array and settlement identifiers to the settle parameter builder; the
     * reply is handled exactly as in the other two methods.
     */
    public synchronized ResponseBean<BaseBean> createSettleOrder(String username, String[] settle_array,
            String service_id, String order_flag, String cp_id, String sag_appid, String charge_id, String chann_code) {

        ResponseBean responseBean;

        try {
            BaseBean baseBean = client.request(RequestParams.subscriptionDecreaseAction,
                    RequestParams.buildSettleSubscriptionParams(username, settle_array, service_id, order_flag,
                            cp_id, sag_appid, charge_id, chann_code), BaseBean.class);
            responseBean = ResponseBeanFactory.createResponseBean(baseBean, baseBean);
        } catch (Exception e) {
            e.printStackTrace();
            responseBean = NetworkErrorHandler.toErrorBean(context, e);
        }

        return responseBean;
    }
}
