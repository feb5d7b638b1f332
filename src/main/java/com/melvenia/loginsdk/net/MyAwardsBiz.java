/*
 * Handles prize calls: listing a user's prizes and claiming one, with two claim variants. Each
 * call sends one request through the instance's ApiRequester and wraps the parsed bean with
 * ResponseBeanFactory. Exceptions are printed and turned into error beans by NetworkErrorHandler,
 * using the stored Context.
 */
package com.melvenia.loginsdk.net;

import android.content.Context;

import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.MyAwardsListBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.ResponseBeanFactory;
import com.melvenia.loginsdk.error.NetworkErrorHandler;
import com.melvenia.loginsdk.util.AESUtils;
import com.melvenia.loginsdk.util.RequestParams;
import com.brinevik.encryptlib.EncryptManager;

public class MyAwardsBiz {
    private ApiRequester requester;
    private Context context;
    public MyAwardsBiz(Context context) {
        this.context = context;
        requester = new ApiRequester();
    } 
    
    /**
	 * 获取我的领奖列表
	 * @param username
	 * @param listType
	 * @return
	 */
	public ResponseBean<MyAwardsListBean> queryAwardsList(String username, String listType) {
		ResponseBean<MyAwardsListBean> baseDto = null;

		try {
			// The username is encrypted with the user key; listType is passed through unchanged.
			username = AESUtils.encrypt(EncryptManager.getUserKey(), username);
			MyAwardsListBean dto = requester.request(RequestParams.myPrizeListAction,RequestParams.buildListParams(username, listType), MyAwardsListBean.class);
			baseDto = (ResponseBean<MyAwardsListBean>) ResponseBeanFactory.createResponseBean(dto, dto);
			
			// Returning here gives the same result as the return after the catch.
			return baseDto;

		} catch (Exception e) {
			e.printStackTrace();
			baseDto = NetworkErrorHandler.toErrorBean(context, e);
		}
		return baseDto;
	}

	/** 
	 * 我的领奖中的实物领奖
	 * @param username
	 * @param prizeId
	 * @param addressId
	 * @return
	 */
	public ResponseBean<BaseBean> getPrize(String username, String prizeId, String addressId) {
		ResponseBean<BaseBean> baseDto = null;

		try {
			// This overload encrypts the username and sends only the prize and address ids.
			username = AESUtils.encrypt(EncryptManager.getUserKey(), username);
			BaseBean dto = requester.request(RequestParams.getPrizeAction, RequestParams.buildPrizeAddressParams(username, prizeId, addressId), BaseBean.class);
			baseDto = (ResponseBean<BaseBean>) ResponseBeanFactory.createResponseBean(dto,dto);
		} catch (Exception e) {
			e.printStackTrace();
			baseDto = NetworkErrorHandler.toErrorBean(context, e);
		}
		return baseDto;
	}
	
	//注册给领奖
	public ResponseBean<BaseBean> getPrize(String username, String prizeId, String addressId, 
	   		String prizeType, String vCode) {
	   		ResponseBean<BaseBean> baseDto = null;
	   		try {
	   			// Unlike the three-argument form, this one sends the username as given, without
	   			// encryption. It adds prize type and code through buildPrizeClaimParams, and both
	   			// forms call getPrizeAction.
	   			BaseBean dto = requester.request(RequestParams.getPrizeAction, RequestParams.buildPrizeClaimParams(username, prizeId, addressId, prizeType,
	   					vCode), BaseBean.class);
	   			baseDto = (ResponseBean<BaseBean>) ResponseBeanFactory.createResponseBean(dto,dto);
	   		} catch (Exception e) {
	   			e.printStackTrace();
	   			baseDto = NetworkErrorHandler.toErrorBean(context, e);
	   		}
	   		return baseDto;
	   }
}
