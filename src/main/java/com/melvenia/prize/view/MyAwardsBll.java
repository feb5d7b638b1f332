/*
 * Maps the action codes sent from MyAwardsFragement to network calls: querying the awards list,
 * claiming a prize, and requesting a verification code. loadData returns the resulting
 * ResponseBean, or null for any action it does not handle. A prize claim takes one of two request
 * forms, chosen by how many parameters arrive.
 */
package com.melvenia.prize.view;

import android.content.Context;

import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.net.LoginBiz;
import com.melvenia.loginsdk.net.MyAwardsBiz;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.loginsdk.util.AESUtils;
import com.brinevik.encryptlib.EncryptManager;

public class MyAwardsBll extends BaseLogic {

    private MyAwardsBiz mMyAwardsBiz;
    private LoginBiz mLoginBiz;
    
    public MyAwardsBll(Context context, ICallBack callBack) {
        super(context, callBack);
        mMyAwardsBiz = new MyAwardsBiz(context);
        mLoginBiz = new LoginBiz(context);
    }

    /**
     * Parameters arrive as strings. For GET_VERIFY_CODE they are a phone number followed by two
     * integers that Integer.parseInt converts, and it throws NumberFormatException on non-numeric
     * text.
     */
    @Override
    protected ResponseBean loadData(int action, String[] params) {
        ResponseBean responseBean = null;
        switch(action) {
        case MyAwardsFragement.QUERY_AWARDS_LIST_ACTION:
            responseBean = queryAwardsList(params);
            break;
        case MyAwardsFragement.GET_PRIZE_ACTION:
            responseBean = getPrize(params);
            break;
        case MyAwardsFragement.GET_VERIFY_CODE:
            if (params != null && params.length > 0) {
                responseBean = getCAPTCHA(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]));
            }
        }
        return responseBean;
    }

    /**
     * params holds prizeId and addressId, and optionally prizeType and vCode. With exactly four
     * entries, the pay mobile is AES-encrypted under EncryptManager's user key and sent with the
     * code. Any other length, such as {"p1","a1"}, sends the plain phoneNum with the two ids.
     */
    private ResponseBean getPrize(String[] params) {
        String prizeId = params[0];
        String addressId = params[1];
        ResponseBean<BaseBean> resBean = null;
        if(params.length == 4){
            String prizeType = params[2];
            String vCode = params[3];
            String encryptTxt = EncryptManager.getUserKey();
            String phoneNum = UserInfoDP.getUserInfo().getPayMobile();
            String encData = AESUtils.encrypt(encryptTxt,phoneNum);
            resBean = mMyAwardsBiz.getPrize(encData,prizeId,addressId,prizeType,vCode);
        }else{
            resBean = mMyAwardsBiz.getPrize(UserInfoDP.getUserInfo().phoneNum, prizeId, addressId);
        }
        
        return resBean;
    }

    /**
     * params[0] is the list type, which the fragment fills from its mCurrentType.
     */
    private ResponseBean queryAwardsList(String[] params) {
        String listType = params[0];
        return mMyAwardsBiz.queryAwardsList(UserInfoDP.getUserInfo().phoneNum, listType);
    }
    
    
    /**
     * Only the phone number and the voice flag reach LoginBiz.getFlowCAPTCHA.
     */
    private ResponseBean getCAPTCHA(String strPhone, int isVoice, int isRechargeEmail) {
        return mLoginBiz.getFlowCAPTCHA(strPhone, isVoice);
    }
}
