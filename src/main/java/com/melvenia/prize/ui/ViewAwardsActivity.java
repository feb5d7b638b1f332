/*
 * Shows one prize's details and its delivery address, and lets the user change that address. The
 * prize and address arrive in a Bundle extra that is read before the view fills itself. The edit
 * button starts AddressManagerActivity for a result. A returned address refreshes the display
 * directly and is then submitted as SUBMIT_ADDRESS. ViewAwardsBll sends it through
 * MyAwardsBiz.getPrize, and ViewAwardsView.response shows the outcome as a toast.
 */
package com.melvenia.prize.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenia.loginsdk.bean.MyAddrInfo;
import com.melvenia.loginsdk.bean.MyAwardsBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.net.MyAwardsBiz;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.prize.view.ActionJump;
import com.melvenia.prize.view.BaseActivity;
import com.melvenia.prize.view.BaseLogic;
import com.melvenia.prize.view.BaseView;
import com.melvenia.prize.view.ICallBack;
import com.dalretra.dm.emoji.R;

public class ViewAwardsActivity extends BaseActivity {
	/**
	 * 跳转到地址管理界面的Action
	 */
	public static final int JUMP_TO_ADDRESS_MANAGEMENT_ACTION = 396011;
	/**
	 * 刷新收货人信息的Action
	 */
	public static final int REFRESH_ADDRESS_ACTION = 396012;
	/**
	 * 请求提交收货地址
	 */
	public static final int SUBMIT_ADDRESS = 396013;
	/**
	 * REQUEST_CODE tags the address-manager launch; RESULT_CODE is the only result
	 * onActivityResult acts on.
	 */
	public static final int REQUEST_CODE = 101;
	public static final int RESULT_CODE = 201;
	/**
	 * 收件地址信息
	 */
	private MyAddrInfo mMyAddrInfo;
	/**
	 * 奖品信息
	 */
	private MyAwardsBean mMyAwardsBean;
	

	@Override
	protected String getActivityName() {
		return ViewAwardsActivity.class.getSimpleName();
	}

	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		// Reads the "Bundle" extra, which must hold "MyAddrInfo" and "MyAwardsBean" entries;
		// findViews later reads the fields this sets.
		initBundle(getIntent().getBundleExtra("Bundle"));
	}

	private void initBundle(Bundle bundle) {
		mMyAddrInfo = (MyAddrInfo) bundle.getSerializable("MyAddrInfo");
		mMyAwardsBean = (MyAwardsBean) bundle.getSerializable("MyAwardsBean");
	}

	@Override
	protected BaseView getBaseView() {

		return new ViewAwardsView(this, this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new ViewAwardsBll(this, this);
	}
	
	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(new JumpToAddressManagementAction(JUMP_TO_ADDRESS_MANAGEMENT_ACTION));
		register(new ActionDefault(REFRESH_ADDRESS_ACTION));
		register(new ActionDefault(SUBMIT_ADDRESS));
	}

	private class ViewAwardsView extends BaseView{
		private Context mContext;
		private Button mEditAddressButton;
		private TextView mUserName;
		private TextView mUserPhone;
		private TextView mAddress;
		private TextView mPostCode;

		public ViewAwardsView(Context context, ICallBack iCallBack) {
			super(context, iCallBack);
			mContext = context;
		}

		@Override
		protected void setTitle() {
			setTitleItemsWithBack("\u67e5\u770b\u5956\u54c1");
		}

		@Override
		protected int getLayoutId() {
			return R.layout.view_awards;
		}

		@Override
		protected void findViews() {
			mUserName = (TextView) findViewById(R.id.user_name);
			mUserPhone = (TextView) findViewById(R.id.user_phone);
			mAddress = (TextView) findViewById(R.id.address);
			mPostCode = (TextView) findViewById(R.id.postcode);
			mEditAddressButton = (Button) findViewById(R.id.edit_address);
			
			initData(mMyAddrInfo,mMyAwardsBean);
		}

		/**
		 * When no prize was passed nothing is filled in, not even the address, and the edit button
		 * keeps its layout state.
		 */
		private void initData(MyAddrInfo myAddrInfo, MyAwardsBean myAwardsBean) {
			if(myAwardsBean != null){
				TextView awardGetDate = (TextView) findViewById(R.id.award_get_date);
				awardGetDate.setText(myAwardsBean.createTime);
				
				TextView prizeGetWay = (TextView) findViewById(R.id.tv_prize_get_way);
				prizeGetWay.setText(myAwardsBean.prizeGetWay);
				
				TextView awardName = (TextView) findViewById(R.id.award_name);
				awardName.setText(getResources().getString(R.string.prize_prize_name, myAwardsBean.prizeName));
				
				initAddressMsg(myAddrInfo);
				
				// The address can be edited only when the prize allows it.
				if(myAwardsBean.isCanEditAddress()){
					mEditAddressButton.setEnabled(true);
				} else {
					mEditAddressButton.setEnabled(false);
				}
			}
		}

		private void initAddressMsg(MyAddrInfo myAddrInfo) {
			if(myAddrInfo != null){
				mUserName.setText(myAddrInfo.name);
				mUserPhone.setText(myAddrInfo.mobile);
				mAddress.setText(myAddrInfo.site);
				mPostCode.setText(getResources().getString(R.string.prize_post_code, myAddrInfo.postcode));
			}
			
		}

		@Override
		protected void setListensers() {
			mEditAddressButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iCallBack.viewAction(JUMP_TO_ADDRESS_MANAGEMENT_ACTION, null);
				}
			});
		}

		@Override
		public void response(int actionId, ResponseBean responseBean) {
			switch(actionId){
			case REFRESH_ADDRESS_ACTION:
				refreshAddressInfo(responseBean);
				break;
			case SUBMIT_ADDRESS:
				handleSubmitAddress(responseBean);
				break;
			}
		}

		private void handleSubmitAddress(ResponseBean responseBean) {
			// A null response counts as a failure.
			if(responseBean != null && responseBean.isSuccess()){
				ToastUtil.displayToast(mContext, "\u5730\u5740\u4fee\u6539\u6210\u529f");
			} else {
				ToastUtil.displayToast(mContext, "\u5730\u5740\u4fee\u6539\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5...");
			}
		}

		private void refreshAddressInfo(ResponseBean responseBean) {
			if(responseBean != null && responseBean.isSuccess()){
				// result is cast to MyAddrInfo, as onActivityResult builds it.
				MyAddrInfo addrInfo = (MyAddrInfo) responseBean.result;
				initAddressMsg(addrInfo);
			}
		}

	}
	private class ViewAwardsBll extends BaseLogic{
		Context context = null;
		public ViewAwardsBll(Context context, ICallBack iCallBack) {
			super(context, iCallBack);
			this.context = context;
		}

		@Override
		protected ResponseBean loadData(int id, String[] params) {
			ResponseBean responseBean = null;
			switch(id){
			case SUBMIT_ADDRESS:
				responseBean = submitAddress(params);
				break;
			}
			return responseBean;
		}

		/**
		 * params[0] is the prize id and params[1] the address id, the order used in
		 * onActivityResult. Together they claim the prize for that address under the logged-in
		 * user's phone number.
		 */
		private ResponseBean submitAddress(String[] params) {
			String prizeId = params[0];
			String addressId = params[1];
			MyAwardsBiz spaceBiz = new MyAwardsBiz(context);
			ResponseBean response = spaceBiz.getPrize(UserInfoDP.getUserInfo().phoneNum, prizeId, addressId);
			return response;
		}

	}
	
	private class JumpToAddressManagementAction extends ActionJump<Object, Object>{

		public JumpToAddressManagementAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object obj) {
			Intent intent = new Intent(getContext(),AddressManagerActivity.class);
			// The current address is passed so the manager screen can start from it, and the
			// launch is marked with "from_jump".
			intent.putExtra("MyAddrInfo", mMyAddrInfo);
			intent.putExtra("from_jump", 202);
			
			startActivityForResult(intent, REQUEST_CODE);
		}
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RESULT_CODE reply to this request is used; a cancelled or other result leaves the
		// shown address and mMyAddrInfo as they were.
		if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE){
			mMyAddrInfo = (MyAddrInfo) data.getSerializableExtra("MyAddrInfo");
			if(mMyAddrInfo != null){
				// Wrapping the address in a ResponseBean lets the display refresh go through
				// refreshAddressInfo with no server call; that method still shows it only if
				// isSuccess() holds.
				ResponseBean<MyAddrInfo> responseBean = new ResponseBean<MyAddrInfo>(0,mMyAddrInfo);
				((ViewAwardsView)baseView).response(REFRESH_ADDRESS_ACTION, responseBean);
				// The prize is then claimed for the new address, whose id is sent as text, e.g. 7
				// becomes "7".
				viewAction(SUBMIT_ADDRESS, new String[]{mMyAwardsBean.prizeId, mMyAddrInfo.address_id + ""});
			}
		}
	}
}
