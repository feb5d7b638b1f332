/*
 * Hosts the user's prize tabs through MyAwardsTabView and opens only for a logged-in user. startMe
 * either launches the screen or clears the stored phone number and starts the login flow. The
 * class also defines the type ids and keys for unreceived, received and expired prizes.
 */
package com.melvenia.prize.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.prize.view.AppUtil;
import com.melvenia.prize.view.BaseLogic;
import com.melvenia.prize.view.BaseTabFragmentActivity;
import com.melvenia.prize.view.MyAwardsTabView;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

public class MyAwardsTabActivity extends BaseTabFragmentActivity {

	private MyAwardsTabView baseView = null;

	@Override
	protected String getActivityName() {
		return "MyAwardsTabActivity";
	}
 
	public static void startMe(Context context, ILoginCallBack loginCallBack) {
		// The activity is opened only when user info exists and reports a login. Otherwise
		// "phone_number" is cleared synchronously with commit() before loginCallBack is handed to
		// LoginService.login.
		if (UserInfoDP.getUserInfo() != null
				&& UserInfoDP.getUserInfo().isUserLogin()) {
			Intent intent = new Intent(context, MyAwardsTabActivity.class);
			context.startActivity(intent);
		} else {
			MyApplication.getUserInfoShared().edit().putString("phone_number", null).commit();
			LoginService.login(context, loginCallBack, false);
		}
	}

	@Override
	protected BaseTabFragmentView getBaseView() {
		baseView = new MyAwardsTabView(this, this);
		return baseView;
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return null;
	}

	@Override
	public void finish() {
		super.finish();
		// After super.finish() the keyboard is hidden and the exit animation is replaced by a
		// slide-out.
		AppUtil.hideIme(this);
		overridePendingTransition(0, R.anim.prize_slide_out_left_to_right);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press (repeat count 0) sets result 101 and finishes. Held-key repeats
		// and other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(101);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 未领取奖品TYPE
	 */
	public static final int TYPE_AWARDS_UNRECEIVE = 1;
	/**
	 * 已领取奖品TYPE
	 */
	public static final int TYPE_AWARDS_RECEIVED = 2;
	/**
	 * 已过期奖品TYPE
	 */
	public static final int TYPE_AWARDS_EXPIRED = 3;
	
	/**
	 * 未领取奖品Key
	 */
	public static final String AWARDS_UNRECEIVE = "awards_unreceive";
	/**
	 * 已领取奖品Key
	 */
	public static final String AWARDS_RECEIVED = "awards_received";
	/**
	 * 已过期奖品Key
	 */
	public static final String AWARDS_EXPIRED = "awards_expired";

	
}
