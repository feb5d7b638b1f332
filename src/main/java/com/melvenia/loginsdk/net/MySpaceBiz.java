/*
 * Manages the user's contact addresses: submitting one, listing them and deleting several in a
 * batch. Each method encrypts the username with AESUtils under the user key, sends one request
 * through the instance's ApiRequester and wraps the result with ResponseBeanFactory. Any exception
 * becomes an error bean from NetworkErrorHandler.
 */
package com.melvenia.loginsdk.net;

import android.content.Context;

import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.MyAddrInfoList;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.ResponseBeanFactory;
import com.melvenia.loginsdk.error.NetworkErrorHandler;
import com.melvenia.loginsdk.util.AESUtils;
import com.melvenia.loginsdk.util.RequestParams;
import com.brinevik.encryptlib.EncryptManager;

public class MySpaceBiz {
    private ApiRequester requester;
    private Context context;

    public MySpaceBiz(Context context) {
        this.context = context;
        requester = new ApiRequester();
    }

    /**
	 * 
	 * 联系地址维护在个人空间实现
	 * 
	 * @param username
	 * @param address_id
	 * @param site
	 * @param name
	 * @param postcode
	 * @param mobile
	 * @param is_default
	 * @return
	 */
	public ResponseBean<BaseBean> submitMyAddr(String username, String address_id, String site, String name, String postcode, String mobile, String is_default) {
		ResponseBean<BaseBean> baseDto = null;

		try {
			username = AESUtils.encrypt(EncryptManager.getUserKey(), username);
			// Only the username is encrypted. The address id, address fields and is_default flag
			// are sent as passed in.
			BaseBean dto = requester.request(RequestParams.addAddressSubmitAction, 
					RequestParams.buildAddressSubmitParams(username, address_id,site, postcode, name, mobile, is_default),
					BaseBean.class);

			baseDto = (ResponseBean<BaseBean>) ResponseBeanFactory.createResponseBean(dto,dto);
		} catch (Exception e) {
			e.printStackTrace();
			baseDto = NetworkErrorHandler.toErrorBean(context, e);
		}
		return baseDto;
	}
	
	/**
	 * 
	 * 查询联系地址
	 * @param username
	 * @return
	 */
	public ResponseBean<MyAddrInfoList> queryMyAddr(String username) {
		ResponseBean<MyAddrInfoList> baseDto = null;
		try {
			username = AESUtils.encrypt(EncryptManager.getUserKey(), username);
			// The encrypted username is the only input sent to list the addresses.
			MyAddrInfoList dto = requester.request(RequestParams.userAddressAction,RequestParams.buildMobileQueryParams(username), MyAddrInfoList.class);
			baseDto = (ResponseBean<MyAddrInfoList>) ResponseBeanFactory.createResponseBean(dto,dto);
		} catch (Exception e) {
			e.printStackTrace();
			baseDto = NetworkErrorHandler.toErrorBean(context, e);
		}
		return baseDto;
	}
	
	/**
	 * 删除联系地址
	 * @param username
	 * @param address_ids
	 * @return
	 */
	public ResponseBean<BaseBean> deleteMyAddress(String username, String[] address_ids) {
		ResponseBean<BaseBean> baseDto = null;

		try {
		    // Ids are joined with '#' and no trailing separator: {"3","7","9"} becomes "3#7#9". A
		    // single id is sent alone, and an empty array gives an empty string.
		    StringBuilder sb = new StringBuilder();
		    
		    // A null array throws here, and the catch turns that into an error bean before any
		    // request is made.
		    for (int i = 0; i < address_ids.length; i++) {
		        if (i != address_ids.length - 1) {
		            sb.append(address_ids[i] + "#");
		        } else {
		            sb.append(address_ids[i]);
		        }
		    }
		    // The username is encrypted only after the ids are joined, and both go out in one
		    // batch request.
		    username = AESUtils.encrypt(EncryptManager.getUserKey(), username);
			BaseBean dto = requester.request(RequestParams.delAddressBatheAction,RequestParams.buildIdParams(username,sb.toString()), BaseBean.class);
			baseDto = (ResponseBean<BaseBean>) ResponseBeanFactory.createResponseBean(dto,dto);
		} catch (Exception e) {
			e.printStackTrace();
			baseDto = NetworkErrorHandler.toErrorBean(context, e);
		}
		return baseDto;
	}
}
