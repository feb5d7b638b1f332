/*
 * Runs the check request for one user and wraps the reply in a ResponseBean. The user id is
 * encrypted with a key from EncryptManager. It is then turned into request parameters and sent
 * through BaseDao to the URL in ParamConfig. The reply is parsed as QgCheckInfo. A failure
 * anywhere becomes a failed bean via ExceptionManage, built with the context given to the
 * constructor.
 */
package com.melnevo.miguqingongsdk;

import android.content.Context;

import com.melnevo.miguqingongsdk.base.BaseDao;
import com.melvenia.encrypt.EncryptUtil;
import com.melnevo.miguqingongsdk.util.ParamConfig;
import com.brinevik.encryptlib.EncryptManager;

import java.util.Map;

public class QgCheckBiz{
	private BaseDao baseDao = null;
	private Context mContext;
	public QgCheckBiz(Context mContext){
		this.mContext = mContext;
		baseDao = new BaseDao(mContext);
	}
	
	public ResponseBean<QgCheckInfo>  check(Context context,String userId,String chanelAppKey) {
		ResponseBean<QgCheckInfo> responseBean = null;
		try{

			String urlStr = ParamConfig.getMiGuQinGongUrl;
			String userKey = EncryptManager.getUserKey();
			// The plain user id is replaced here, so only the encrypted value reaches the request
			// parameters.
			userId = EncryptUtil.encrypt(userKey,userId);
			Map<String, Object> params  = ParamConfig.getParamsForMiGuQinGong(userId);
			QgCheckInfo qgCheckInfo = (QgCheckInfo)baseDao.execute(urlStr, params,  QgCheckInfo.class);
			// The parsed reply acts as both status source and result. Its resCode becomes
			// isSuccess, and a null reply makes this method return null.
			responseBean = ResponseBeanFactory.createResponseBean(qgCheckInfo,qgCheckInfo);

		} catch(Exception e){
			e.printStackTrace();
			// Network and parsing errors are not rethrown; the caller gets a Fail bean whose
			// result is null.
			responseBean = (ResponseBean<QgCheckInfo>) ExceptionManage.getResponseBean(mContext, e);
		}
		return responseBean;
	}
	
}
