/*
 * Settings screen: it looks up each settings row, registers itself as click listener on all of
 * them, and routes clicks in onClick to other activities, the float-window service, login or
 * logout through LoginService, cache clearing and a manual upgrade check. Login state is judged by
 * whether baseApplication holds a non-empty phone number, which also picks the login/logout label.
 * Login results come back in response(), which uses itemId, set just before LoginService.login, to
 * choose what to open next. Upgrade results come back through the handler field, which either
 * toasts or opens UpgradePopupWindow anchored to settingLayout. The float-window flag can be
 * changed from both the float row and the SlidButton, each writing the flag and starting or
 * stopping FloatWindowService.
 */
package com.dalretra.dm.libaray.actions.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.activity.CodeValidateActivity;
import com.dalretra.dm.emoji.activity.EmojiManagerActivity;
import com.dalretra.dm.emoji.activity.UserActivity;
import com.dalretra.dm.emoji.activity.WebActivity;
import com.dalretra.dm.emoji.common.utils.UmengEventUtils;
import com.dalretra.dm.floatball.FloatWindowService;
import com.dalretra.dm.libaray.actions.about.AboutActivity;
import com.dalretra.dm.libaray.actions.feedback.FeedbackActivity;
import com.dalretra.dm.libaray.actions.function.QQFunctionActivity;
import com.dalretra.dm.libaray.actions.function.WxFunctionActivity;
import com.dalretra.dm.libaray.actions.guide.BaseGuideActivity;
import com.dalretra.dm.libaray.actions.upgrade.UpgradePopupWindow;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.api.CommonRequestAPI;
import com.dalretra.dm.libaray.common.api.impl.CommonRequestAPIImpl;
import com.dalretra.dm.libaray.common.tool.CopyFileUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.model.UpgradeVersionBO;
import com.dalretra.dm.libaray.widget.SlidButton;

import java.io.File;

public class BaseSettingActivity extends BaseActivity implements View.OnClickListener, ILoginCallBack, SlidButton.OnChangedListener  {

	public LinearLayout settingLayout;
	public RelativeLayout emojiManagerLayout;
	public RelativeLayout emojiLoginLayout;
	public RelativeLayout emojiValidateLayout;
	public RelativeLayout integralLayout;
	public RelativeLayout emojiExitLayout;
	public SlidButton floatBtn;
	public TextView floatStatusText;
	public TextView loginoutText;
	public RelativeLayout wxfunctionLayout;
	public RelativeLayout qqfunctionLayout;
	public RelativeLayout shareappLayout;
	public RelativeLayout aboutLayout;
	public RelativeLayout feedbackLayout;
	public RelativeLayout userGuideLayout;
	public RelativeLayout upgradeLayout;
	public RelativeLayout clearLayout;
	public RelativeLayout floatLayout;

	public UpgradePopupWindow upgradeWindow;
	
	public CommonRequestAPI comonRequestApi;
	
	/**
	 * Records which row started a login; response acts only on R.id.layout_emojilogin, and both
	 * the login row and the exit row set that value, so a successful login from either opens
	 * UserActivity.
	 */
	public int itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The request API is built before the layout; it is later handed the handler field in
		// doUpgradeCheck.
		comonRequestApi = new CommonRequestAPIImpl(context,baseApplication);
		
		setContentView(R.layout.activity_basesetting);
		
		initActionBar(R.string.action_setting,R.drawable.title_bg, R.drawable.title_icon_back,0);

		floatStatusText = (TextView)findViewById(R.id.textview_floatstatus);
		loginoutText = (TextView)findViewById(R.id.textview_loginout);

		settingLayout = (LinearLayout) findViewById(R.id.layout_setting);
		emojiManagerLayout = (RelativeLayout) findViewById(R.id.layout_emojimanager);
		emojiLoginLayout = (RelativeLayout) findViewById(R.id.layout_emojilogin);
		emojiValidateLayout = (RelativeLayout) findViewById(R.id.layout_validate);
		emojiExitLayout = (RelativeLayout) findViewById(R.id.layout_exit);
		
		floatBtn = (SlidButton) findViewById(R.id.slipBtn);
        // Each switch change calls OnChanged, which writes the float flag and starts or stops the
        // service.
        floatBtn.SetOnChangedListener(this);
        
		userGuideLayout = (RelativeLayout)findViewById(R.id.layout_userguide);
		upgradeLayout = (RelativeLayout)findViewById(R.id.layout_upgrade);
		integralLayout = (RelativeLayout) findViewById(R.id.layout_integral);
		wxfunctionLayout = (RelativeLayout) findViewById(R.id.layout_wxfunction);
		qqfunctionLayout = (RelativeLayout) findViewById(R.id.layout_qqfunction);
		shareappLayout = (RelativeLayout) findViewById(R.id.layout_shareapp);
		aboutLayout = (RelativeLayout) findViewById(R.id.layout_about);
		feedbackLayout = (RelativeLayout) findViewById(R.id.layout_feedback);
		clearLayout = (RelativeLayout) findViewById(R.id.layout_clear);
		floatLayout = (RelativeLayout)findViewById(R.id.layout_float);
		
		// The label is chosen once here from the stored phone number; onClick and response update
		// it afterwards.
		if(!TextUtils.isEmpty(baseApplication.getUserPhoneNum()) ) 
		{
			loginoutText.setText("注销");
		}else{
			loginoutText.setText("登录");
		}
		
		// The label names the action opposite to the current state: an enabled float window shows
		// close_float.
		if(baseApplication.getFloatStatus()){
			
            floatStatusText.setText(R.string.close_float);
        }else{
        	floatStatusText.setText(R.string.open_float);
        }

		emojiManagerLayout.setOnClickListener(this);
		emojiLoginLayout.setOnClickListener(this);
		emojiValidateLayout.setOnClickListener(this);
		emojiExitLayout.setOnClickListener(this);
		userGuideLayout.setOnClickListener(this);
		upgradeLayout.setOnClickListener(this);
		integralLayout.setOnClickListener(this);
		wxfunctionLayout.setOnClickListener(this);
		qqfunctionLayout.setOnClickListener(this);
		shareappLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		floatLayout.setOnClickListener(this);

	}
	
	@Override
	public void doLeftClick() {
		finish();
	}
	
	@Override
	public void doRightClick() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Rows are matched by view id one after another; a click on any other id does nothing
		// beyond super.onClick.
		if(v.getId()==R.id.layout_userguide){
			UmengEventUtils.doEmojiGuide(context, "emojiguide");
			Intent intent = new Intent(context, BaseGuideActivity.class);
			startActivity(intent);
		}
		else if (v.getId() == R.id.layout_integral) { 
			UmengEventUtils.doEmojiGuide(context, "emojiintegral");
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("title", "积分规则");
			// The page title and address go to WebActivity as extras named title and weburl.
			intent.putExtra("weburl", "http://wap.emojiapp.example/app/bq/xq/integral.html");
			startActivity(intent);
		}
		else if (v.getId() == R.id.layout_emojimanager) {
				Intent intent = new Intent(context, EmojiManagerActivity.class);
				startActivity(intent);
		} 
		else if (v.getId() == R.id.layout_upgrade) {
			UmengEventUtils.doEmojiUpgrade(context, "emojiupgrade_manual");
			// The result arrives later in the handler: what 1 carries an UpgradeVersionBO, or null
			// when no newer version exists.
			comonRequestApi.doUpgradeCheck(handler);
		}
		else if (v.getId() == R.id.layout_wxfunction) {
				Intent intent = new Intent(context, WxFunctionActivity.class);
				startActivity(intent);
		} else if (v.getId() == R.id.layout_qqfunction) {
				Intent intent = new Intent(context, QQFunctionActivity.class);
				startActivity(intent);
		} else if (v.getId() == R.id.layout_about) {
				Intent intent = new Intent(context, AboutActivity.class);
				startActivity(intent);
		}else if(v.getId() == R.id.layout_feedback) {
				Intent intent = new Intent(context, FeedbackActivity.class);
				startActivity(intent);
		} else if (v.getId() == R.id.layout_float) {
			// The flag is flipped first and the old value drives the rest: old false means now
			// enabled, so the label becomes close_float and the service starts; old true sets
			// open_float and stops it.
			boolean floatStatus = baseApplication.getFloatStatus();
            baseApplication.setFloatStatus(!floatStatus);
            Intent intent = new Intent(context, FloatWindowService.class);
            if(!floatStatus)
            {
                floatStatusText.setText(R.string.close_float);
                startService(intent);
            }
            else
            {
                floatStatusText.setText(R.string.open_float);
                stopService(intent);
            }
            
        } else if (v.getId() == R.id.layout_emojilogin) {
        	
        	if( !TextUtils.isEmpty(baseApplication.getUserPhoneNum()) ){
				Intent intent = new Intent(context, UserActivity.class);
				startActivity(intent);
			}else{	
				// Must be set before login so response knows which row asked for it.
				itemId = R.id.layout_emojilogin;
				LoginService.login(context, this, false);
			}
				
		} else if (v.getId() == R.id.layout_validate) {
				Intent intent = new Intent(context, CodeValidateActivity.class);
				startActivity(intent);
		} else if (v.getId() == R.id.layout_exit) {
			if (!TextUtils.isEmpty(baseApplication.getUserPhoneNum()) ) {
				LoginService.logout();
				// Clearing the stored phone number makes every later check in this screen treat
				// the user as logged out.
				baseApplication.setUserPhoneNum("");
				
				loginoutText.setText("登录");
				ToastUtil.displayToast(context, "注销成功");
			}else{	//未登录，弹出登录框
				itemId = R.id.layout_emojilogin;
				LoginService.login(context, this, false);
			}	
			
		} else if(v.getId() == R.id.layout_clear) {
			// Deletes the whole cache directory and recreates it empty if it is gone; the success
			// toast appears only when deleteDir returned true.
			File file = new File(StorageUtils.DIR_CACHE);
			boolean retVal = CopyFileUtil.deleteDir(file);
			if(!file.exists())
				file.mkdirs();
			
			if(retVal) {
				Toast.makeText(context, "亲，已经为你清理好了", Toast.LENGTH_SHORT).show();
			}
		}
			
	}
	
	public void onRegisterResponse(com.melvenia.loginsdk.bean.RegisterBean bean) {}
	@Override
	public void response(LoginBean cmccLogin) {
		Intent intent = new Intent();
		if (cmccLogin != null) {
			if (cmccLogin.isSuccess()) {
				baseApplication.setUserPhoneNum(cmccLogin.phoneNum);
				switch (itemId) {
				case R.id.layout_emojilogin:
					loginoutText.setText("注销");
					intent.setClass(context, UserActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		}
	}
	
	//OnChangedListener 开关监听
	@Override
	public void OnChanged(boolean CheckState) {
		doChangeFloatStatus(CheckState);
	}

	/**
	 * Writes the new state first, then starts FloatWindowService for true and stops it for false;
	 * floatStatusText is not touched here.
	 */
	private void doChangeFloatStatus(boolean floatStatus){

        baseApplication.setFloatStatus(floatStatus);

        Intent intent = new Intent(context, FloatWindowService.class);
        if(floatStatus)
        {
            startService(intent);
        }
        else
        {
            stopService(intent);
        }
    }
	
	/**
	 * Code 0 toasts msg.obj as text; code 1 toasts the current VERSION_NAME when obj is null,
	 * otherwise shows the upgrade popup; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				UpgradeVersionBO retData = (UpgradeVersionBO)msg.obj;
				if(retData==null){
					Toast.makeText(context, "您当前已经是最新版本("+BaseApplication.VERSION_NAME+")了", Toast.LENGTH_SHORT).show();
				}
				else{
					upgradeWindow = new UpgradePopupWindow(BaseSettingActivity.this,retData);
					// The popup sits at the bottom centre of the window, anchored to settingLayout
					// with no offset.
					upgradeWindow.showAtLocation(settingLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			}
		};
	};

}
