/*
 * Shows one tab of the user's award list, picked by the type given at construction, and runs the
 * claim flow for each award. Requests go out through iCallBack.viewAction with numeric action ids,
 * and the replies come back into response(), which routes them by the same ids. The list reply
 * fills the adapter and stores mAddressList, which later address lookups read. Kind prizes are
 * claimed through GetPrizeDialog with a chosen address. Flow prizes first request a verification
 * code for the pay mobile, then GetFlowPrizeDialog sends the claim with that code. Any other prize
 * is claimed at once, and every successful claim reloads the same tab.
 */
package com.melvenia.prize.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.loginlib.ui.CustomDialog;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.MyAddrInfo;
import com.melvenia.loginsdk.bean.MyAwardsBean;
import com.melvenia.loginsdk.bean.MyAwardsListBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.loginsdk.util.PrintLog;
import com.melvenia.loginsdk.util.RegisterUtil;
import com.melvenia.prize.ui.PbsActivity;
import com.melvenia.prize.ui.ViewAwardsActivity;
import com.dalretra.dm.emoji.R;

import java.util.ArrayList;

public class MyAwardsFragementView extends BaseView {
    private static final String NO_CHINA_MOBILE_PHONE_MESSAGE = "只支持移动号码"; 

    private ListView mListView;
    private TextView mNoDataTextView;
    private TextView mTipsTextView;
    private MyAwardsAdapter mMyAwardsAdapter;
    private Context mContext;
    /**
     * Set when a flow prize is tapped and read later by the flow dialog's confirm button to build
     * its claim; it is not cleared after the claim finishes.
     */
    public MyAwardsBean mCurAwardsBean;
    /**
     * Sent as a string with every list request, and also decides which empty-list text is shown
     * and whether the tips line can appear.
     */
    private int mType = 0; // 1,未领取; 2,已领取; 3,已过期
    private GetPrizeDialog mGetPrizeDialog;
    /**
     * Null until the first successful list reply, and replaced on each one after that; both lookup
     * helpers return null while it is null.
     */
    private ArrayList<MyAddrInfo> mAddressList;
    private GetFlowPrizeDialog mGetFlowPrizeDialog;
    /**
     * Set when a code request is sent and cleared when its reply arrives, whether the reply
     * succeeded or failed; while it is set, getVerifyCode does nothing.
     */
    private boolean mGettingVerify;
    /**
     * Holds the button of the last direct claim, which stays disabled until handleGetPrizeResult
     * re-enables whichever view is stored here.
     */
    private View mView;

    public MyAwardsFragementView( Context context, ICallBack iCallBack, int type) {
        super(context, iCallBack);
        mContext = context;
        mType = type;
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the view back into the same state findViews starts in, then asks for this
                // tab's list again; the reply arrives as action 3300301.
                setState(1);
                iCallBack.viewAction(3300301, new String[] { mType + "" });
            }
        };
    }

    @Override
    protected void setTitle() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prize_my_awards;
    }

    @Override
    protected void findViews() {
        mListView = (ListView) findViewById(R.id.award_list);
        mNoDataTextView = (TextView) findViewById(R.id.noDataTextView);
        mTipsTextView = (TextView) findViewById(R.id.tipsTextView);
        // Starts in state 1 until initData moves it to 2 on success or -1 on failure.
        setState(1);
    }

    @Override
    protected void setListensers() {
    }

    @Override
    public void response(int actionId, ResponseBean<?> responseBean) {
        // Replies are matched to requests only by action id, and unknown ids are ignored.
        switch (actionId) {
            case 3300301:
                initData(responseBean);
                break;
            case 3300302:// 领取奖品
                handleGetPrizeResult(responseBean);
                break;
            case 396012:
                refreshAddress(responseBean);
                break;
            case 3300304:// 发送验证码
                handleGetFlowPrizeResult(responseBean);
                break;
            default:
                break;
        }
    }

    private MyAwardsAdapter.OnMyAwardsListener mOnMyAwardsListener = new MyAwardsAdapter.OnMyAwardsListener() {

        @Override
        public void viewAddress(View v, MyAwardsBean bean) {
            PrintLog.i("lodz", "viewAddress");
            handleViewAddress(bean);
        }

        @Override
        public void getPrize(View view, MyAwardsBean myPrizeInfo) {
            if (myPrizeInfo.isKindPrizes()) {
                // The address is looked up by the prize's addressId, with the default address as a
                // fallback, and may still be null; onConfirmGet then refuses to send a claim
                // without one.
                MyAddrInfo addrInfo = getMyAddrInfoByAddressId(myPrizeInfo.addressId);
                if (addrInfo == null) {
                    addrInfo = getDefaultAddressInfo();
                }
                mGetPrizeDialog = new GetPrizeDialog(mContext, addrInfo, myPrizeInfo);
                mGetPrizeDialog.setOnGetPirzeListener(mOnGetPirzeListener);
                mGetPrizeDialog.show();
            } else if(myPrizeInfo.isFlowPrizes()){
                mCurAwardsBean = myPrizeInfo;
                //流量包领取，需要先验证手机号
                getVerifyCode();
            } else {
                // The tapped view is disabled so it can't send a second claim before the reply
                // arrives, and the progress dialog stays up until the same reply dismisses it.
                mView = view;
                mView.setEnabled(false);
                ProgressDialogHelp.showProgressDialog(mContext);
                String addressId = "";
                if (myPrizeInfo.isKindPrizes()) {
                    addressId = myPrizeInfo.addressId;
                }
                // The request parameters are prizeId and addressId, in that order; addressId is
                // still empty at this point.
                iCallBack.viewAction(3300302, new String[] { myPrizeInfo.prizeId, addressId });
            }
        }

        @Override
        public void goMall(View view, MyAwardsBean myPrizeInfo) {
        	openPBS("漫购商城", myPrizeInfo.mallUrl);
        }
    };
    private GetFlowPrizeDialog.OnFlowDialogButtonClickListener onFlowDialogButtonClickListener = new GetFlowPrizeDialog.OnFlowDialogButtonClickListener() {

        @Override
        public void onPositiveButtonClick(CustomDialog dialog, View clickView, int clickViewID, String editValue) {
            // The progress dialog is shown only when the request is sent; its reply dismisses it.
            if (!TextUtils.isEmpty(editValue)) {
                // With no current flow prize, the code is ignored silently: nothing is sent and no
                // toast is shown.
                if(mCurAwardsBean!=null){
                    ProgressDialogHelp.showProgressDialog(mContext);
                    // The flow claim sends four parameters: prizeId, an empty address, prizeType
                    // and the entered code. Its reply goes through handleGetPrizeResult, which
                    // closes this dialog on success.
                    iCallBack.viewAction(3300302, new String[]{mCurAwardsBean.prizeId,"",String.valueOf(mCurAwardsBean.prizeType),editValue});
                }
            } else {
                ToastUtil.displayToast(mContext, mContext.getResources().getString(R.string.toast_verifycode_empty));
            }
        }

        @Override
        public void onNegativeButtonClick(CustomDialog dialog, View clickView, int clickViewID) {
            mGetFlowPrizeDialog.dismiss();
        }

        @Override
        public void onBtnGetCodeClick(View v) {
            // Resending goes through the same guard as the first request; a successful reply while
            // the dialog is open only restarts its countdown.
            getVerifyCode();
        }

    };
    private GetPrizeDialog.OnGetPirzeListener mOnGetPirzeListener = new GetPrizeDialog.OnGetPirzeListener() {

        @Override
        public void onConfirmGet(MyAwardsBean myPrizeInfo, MyAddrInfo addrInfo) {
            // Non-kind prizes are claimed with an empty addressId.
            String addressId = "";
            if (myPrizeInfo.isKindPrizes()) {
                if (addrInfo == null) {
                    ToastUtil.displayToast(mContext, R.string.prize_no_select_address);
                    return;
                }
                // The numeric address_id is turned into a string by concatenation so it fits the
                // String[] parameters.
                addressId = addrInfo.address_id + "";
            }
            ProgressDialogHelp.showProgressDialog(mContext);
            iCallBack.viewAction(3300302, new String[] { myPrizeInfo.prizeId, addressId });
        }

        @Override
        public void onChangeAddress(MyAddrInfo addr) {
            // The address is passed as the action argument itself instead of in a string array.
            iCallBack.viewAction(3300303, (MyAddrInfo) addr);
        }
    };

    private void refreshAddress(ResponseBean<?> responseBean) {
        // The address reply is ignored when it failed or when no prize dialog has been created.
        // The field keeps the last dialog even after that dialog is closed.
        if (mGetPrizeDialog != null && responseBean != null && responseBean.isSuccess()) {
            MyAddrInfo addrInfo = (MyAddrInfo) responseBean.result;
            mGetPrizeDialog.updateAddressInfo(addrInfo);
        }
    }

    private void initData(ResponseBean<?> responseBean) {
        if (responseBean != null) {
            if (responseBean.isSuccess()) {
                // The result is cast to MyAwardsListBean without a check, and its list must not be
                // null, because size() is called on it next.
                MyAwardsListBean myAwardsListBean = (MyAwardsListBean) responseBean.result;
                ArrayList<MyAwardsBean> awards = myAwardsListBean.list;
                // The address list is stored even when there are no awards, so later lookups
                // always use the newest reply.
                mAddressList = myAwardsListBean.addressList;
                if (awards.size() > 0) {
                    initListView(awards, myAwardsListBean.tips);
                } else {
                    showNoDataView(mType);
                }
                // State 2 is set for both a filled list and an empty one.
                setState(2);
            } else {
                ToastUtil.displayToast(mContext, responseBean.message);
                setState(-1);
            }
        } else {
            setState(-1);
        }
    }

    private void showNoDataView(int type) {
        // Hides the list and the tips, then picks the text by tab type; a type outside 1 to 3
        // leaves the old text in place.
        mListView.setVisibility(View.GONE);
        mTipsTextView.setVisibility(View.GONE);
        mNoDataTextView.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                mNoDataTextView.setText(R.string.prize_no_data_unreceive);
                break;
            case 2:
                mNoDataTextView.setText(R.string.prize_no_data_received);
                break;
            case 3:
                mNoDataTextView.setText(R.string.prize_no_data_expired);
                break;
            default:
                break;
        }
    }

    private void initListView(ArrayList<MyAwardsBean> awards, String tips) {
        mListView.setVisibility(View.VISIBLE);
        // Tips show only on tab type 1 with non-empty text; only showNoDataView hides the tips
        // view again.
        if(mType==1 && !TextUtils.isEmpty(tips)){
            //可领取tab, 且奖品存在提示信息
            mTipsTextView.setVisibility(View.VISIBLE);
            mTipsTextView.setText(tips);
        }
        mNoDataTextView.setVisibility(View.GONE);
        // A new adapter is built on every load, so the listener has to be attached again each
        // time.
        mMyAwardsAdapter = new MyAwardsAdapter(mContext, awards, mType);
        mListView.setAdapter(mMyAwardsAdapter);
        mMyAwardsAdapter.setOnMyAwardsListener(mOnMyAwardsListener);
    }

    /**
     * 获取校验码
     */
    private void getVerifyCode() {
        if (!mGettingVerify) {
            // The number comes from the stored user info. A number that fails RegisterUtil's check
            // gets one toast when it is empty and a different toast otherwise.
            String phoneNumber = UserInfoDP.getUserInfo().getPayMobile();
            if(RegisterUtil.vaildPhoneNumber(phoneNumber)){
                mGettingVerify = true;
                ProgressDialogHelp.showProgressDialog(mContext);
                // 获取流量验证码 需要传递：手机号、短信类型、点播方式
                iCallBack.viewAction(3300304, new String[] { phoneNumber, "6", "0" });
            } else if(TextUtils.isEmpty(phoneNumber)){
                ToastUtil.displayToast(mContext, R.string.toast_user_empty);
            } else {
                ToastUtil.displayToast(mContext, R.string.toast_phone_invaild);
            }
        }
    }

    private void handleGetFlowPrizeResult(ResponseBean<?> responseBean) {
        // The flag is cleared and the progress dialog dismissed before the result is checked, so
        // both success and failure allow a new request.
        mGettingVerify = false;
        ProgressDialogHelp.dismissProgressDialog();
        if (responseBean != null && responseBean.isSuccess()) {
            // There are three cases: with no dialog, one is created; with a dialog that is no
            // longer showing, it is replaced by a new one; with a dialog still showing, which
            // means this was a resend, only its countdown restarts.
            if (mGetFlowPrizeDialog == null) {
                mGetFlowPrizeDialog = new GetFlowPrizeDialog(mContext, iCallBack);
                mGetFlowPrizeDialog.setOnFlowDialogButtonListener(onFlowDialogButtonClickListener);
                mGetFlowPrizeDialog.show();
            } else if (!mGetFlowPrizeDialog.isShowing()) {
                mGetFlowPrizeDialog = new GetFlowPrizeDialog(mContext, iCallBack);
                mGetFlowPrizeDialog.setOnFlowDialogButtonListener(onFlowDialogButtonClickListener);
                mGetFlowPrizeDialog.show();
            } else {
                mGetFlowPrizeDialog.startTimeCounter();
            }
        } else {
            String message;
            // The server message is used when present; otherwise the local verify-failed text is
            // shown.
            if (responseBean != null && responseBean.message != null) {
                message = responseBean.message;
            } else {
                message = mContext.getResources().getString(R.string.toast_get_verify_failed);
            }
            ToastUtil.displayToast(mContext, message);
        }
    }

    private void handleViewAddress(MyAwardsBean bean) {
        MyAddrInfo addrInfo = null;
        // Addressee details stored on the award are used first. Otherwise the address is looked up
        // by addressId in mAddressList, and a null result only shows a toast.
        if (bean.haveAddressInfo()) {
            addrInfo = new MyAddrInfo();
            addrInfo.name = bean.addresseeName;
            addrInfo.mobile = bean.addresseeMobile;
            addrInfo.postcode = bean.addresseePostcode;
            addrInfo.site = bean.addresseeAddress;
        } else {
            addrInfo = getMyAddrInfoByAddressId(bean.addressId);
        }
        if (addrInfo == null) {
            ToastUtil.displayToast(mContext, "记录已失效，请联系客服:4000000000");
        } else {
            Intent intent = new Intent(mContext, ViewAwardsActivity.class);
            Bundle bundle = new Bundle();
            // Both objects are stored under their simple class names, inside a Bundle kept under
            // the extra key "Bundle"; ViewAwardsActivity has to read them with the same keys.
            bundle.putSerializable(MyAddrInfo.class.getSimpleName(), addrInfo);
            bundle.putSerializable(MyAwardsBean.class.getSimpleName(), bean);
            intent.putExtra("Bundle", bundle);
            mContext.startActivity(intent);
        }
    }
    
    /**
     * Opens PbsActivity with the page title and URL passed as the "title" and "url" extras.
     */
    private void openPBS(String title, String url) {
		Intent i = new Intent(mContext, PbsActivity.class);
		i.putExtra("title", title);
		i.putExtra("url", url);
		mContext.startActivity(i);
    }

    private void handleGetPrizeResult(ResponseBean<?> responseBean) {
        // The button is re-enabled and the progress dialog dismissed before the result is checked,
        // so a failed claim can be tried again.
        if (mView != null) {
            mView.setEnabled(true);
        }
        ProgressDialogHelp.dismissProgressDialog();
        if (responseBean != null) {
            if (responseBean.isSuccess()) {
                // A successful result is cast to BaseBean, and its resMsg is the text shown to the
                // user.
                BaseBean baseRes = (BaseBean) responseBean.result;
                if (mGetFlowPrizeDialog != null && mGetFlowPrizeDialog.isShowing()) {
                    mGetFlowPrizeDialog.dismiss();
                }
                ToastUtil.displayToast(mContext, baseRes.resMsg);
                // After a successful claim the same tab is requested again, so the claimed award
                // moves out of this list.
                iCallBack.viewAction(3300301, new String[] { mType + "" });
            } else {
                ToastUtil.displayToast(mContext, responseBean.message);
            }
        } else {
            ToastUtil.displayToast(mContext, "领取失败，请稍候重试");
        }
    }

    /**
     * Returns the first entry whose address_id equals the parsed id, so for example "12" matches
     * the entry with address_id 12; the string is parsed again on every pass of the loop.
     */
    private MyAddrInfo getMyAddrInfoByAddressId(String addressId) {
        if (mAddressList != null) {
            for (int i = 0; i < mAddressList.size(); i++) {
                if (CheckParamHelp.parseInt(addressId) == mAddressList.get(i).address_id) {
                    return mAddressList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first entry whose is_default is 1, or null if there is none.
     */
    private MyAddrInfo getDefaultAddressInfo() {
        if (mAddressList != null) {
            for (int i = 0; i < mAddressList.size(); i++) {
                if (1 == mAddressList.get(i).is_default) {
                    return mAddressList.get(i);
                }
            }
        }
        return null;
    }
}
