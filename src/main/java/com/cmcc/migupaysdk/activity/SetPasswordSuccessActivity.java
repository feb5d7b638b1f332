/*
 * Shows the screen after a no-password payment setup and lets the user switch no-password payment
 * on or off or choose a limit amount. The state starts as enabled with a limit of 500. Taps on the
 * switch call requestPaySetting, and that task's success callback flips noPasswordEnabled and
 * redraws the switch, the limit row and the hint. A new limit arrives through onNewIntent in the
 * "limitamount" extra. Leaving by back, the title arrow or the confirm button always goes through
 * returnToEntrance, which routes by entranceType.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.widget.SlideSwitch;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.NoPasswordSwitchTask;

/**
 * 免密设置成功activity
 */
public class SetPasswordSuccessActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 免密界面来源
	 */
	private int entranceType;
	
	private TextView titleView;
	private Button confirmButton;
	private ImageView backView;
	private TextView amountText;
	private SlideSwitch slideSwitch;
	RelativeLayout noPasswordLimitLayout;
	Context context ;
	private View divider;
	TextView hintText;
	
	/**
	 * 免密状态，默认已开通
	 */
	boolean noPasswordEnabled;
	
	/**
	 * 限定支付金额，默认500
	 */
	int limitAmount ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 context = SetPasswordSuccessActivity.this;
		 setContentView(ResourceUtil.getLayoutId(context, "activity_set_password_success"));
         //默认为开通，快速支付金额500
		noPasswordEnabled = true;
		limitAmount = 500;
		
		// Read once here. It is -1 when the extra is missing, and returnToEntrance routes that
		// like any value other than 1.
		entranceType  =  getIntent().getIntExtra("entrance_type", -1);
		titleView = (TextView) findViewById(ResourceUtil.getId(this, "tv_title_name"));
		backView = (ImageView) findViewById(ResourceUtil.getId(this, "iv_title_back"));
		divider = (View) findViewById(ResourceUtil.getId(this, "v_no_password_pay_margin"));
		slideSwitch = (SlideSwitch) findViewById(ResourceUtil.getId(this, "switchbutton"));
		noPasswordLimitLayout = (RelativeLayout)findViewById(ResourceUtil.getId(this, "rl_no_password_pay_limit"));
		amountText = (TextView)findViewById(ResourceUtil.getId(this, "tv_no_password_pay_amount"));
		hintText = (TextView) findViewById(ResourceUtil.getId(this, "tv_no_password_pay_hint"));
		confirmButton = (Button)findViewById(ResourceUtil.getId(this, "btn_confirm"));
		
		divider.setVisibility(View.GONE);
		titleView.setText(ResourceUtil.getStringId(this, "setpassword_title"));
	
		// The switch is given the inverse of the flag, so with the default enabled state it starts
		// at false; onSuccess keeps the same inversion.
		slideSwitch.setState(!noPasswordEnabled);
	
		hintText.setText(ResourceUtil.getStringId(this, "setnopasswordpay_tv3"));
		noPasswordLimitLayout.setVisibility(View.VISIBLE);
		amountText.setText(ResourceUtil.getStringId(this, "no_password_pay_amount_500"));
		
		slideSwitch.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN sends a request. When disabled it sends the current limitAmount
				// and flag "1"; when enabled it sends 500 and flag "2". Returning false here lets
				// the switch still handle the press, while every other action is consumed by
				// returning true.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(!noPasswordEnabled){
						requestPaySetting(getIntent().getStringExtra("passId"), limitAmount,"1");
					}else {
						requestPaySetting(getIntent().getStringExtra("passId"), 500, "2");
					}
					return false;
				}
				
				return true;
			}
		});
		
		noPasswordLimitLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		slideSwitch.setOnClickListener(this);
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra falls back to 500. The value is stored even when the switch has no case
		// for it, and then the shown text stays as it was. For example, 1000 stores 1000 and shows
		// no_password_pay_amount_1000, and -1 shows the unlimited string.
		limitAmount = intent.getIntExtra("limitamount", 500);
		switch (limitAmount) {
		case -1:
			amountText.setText(ResourceUtil.getStringId(this, "no_password_pay_amount_unlimited"));
			break;

		case 500:
			amountText.setText(ResourceUtil.getStringId(this, "no_password_pay_amount_500"));
			break;

		case 1000:
			amountText.setText(ResourceUtil.getStringId(this, "no_password_pay_amount_1000"));
			break;

		case 5000:
			amountText.setText(ResourceUtil.getStringId(this, "no_password_pay_amount_5000"));
			break;

		case 10000:
			amountText.setText(ResourceUtil.getStringId(this, "no_password_pay_amount_10000"));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		 returnToEntrance();
	}
	@Override
	public void onClick(View v) {
		// Views are matched by resource ids looked up by name from ResourceUtil at click time.
		if(v.getId() == ResourceUtil.getId(this, "btn_confirm") || v.getId() == ResourceUtil.getId(this, "iv_title_back")){
			returnToEntrance();
		}else if(v.getId() == ResourceUtil.getId(this, "rl_no_password_pay_limit")){
			// Passes the current limitAmount with passId and entrance_type, so the limit screen
			// receives the current choice.
			Intent intent = new Intent(this, NoPasswordPayLimitActivity.class);
			intent.putExtra("entrance_type", entranceType);
			intent.putExtra("passId", getIntent().getStringExtra("passId"));
			intent.putExtra("limitamount", limitAmount);
			startActivity(intent);
		}else if(v.getId() == ResourceUtil.getId(this, "switchbutton") ){
			if(!noPasswordEnabled){
				requestPaySetting(getIntent().getStringExtra("passId"), limitAmount,"1");
			}else {
				requestPaySetting(getIntent().getStringExtra("passId"), 500, "2");
			}
		}
	}

	/**
	 * 调用支付设置接口
	 */
	void requestPaySetting(String passId,int paymentPercount,String kjzdjzmmzfbs){
		// kjzdjzmmzfbs carries the "1" or "2" flag chosen by the caller, and paymentPercount
		// carries the amount. The UI changes only in onSuccess, so a failed request leaves
		// noPasswordEnabled and the switch unchanged.
		NoPasswordSwitchTask task = new NoPasswordSwitchTask(context, passId, paymentPercount, kjzdjzmmzfbs, new NoPasswordSwitchTask.NoPasswordSwitchCallback() {
			
			@Override
			public void onSuccess() {
				// The flag is flipped first and the view is redrawn from the new value. Enabled
				// shows the limit row with the setnopasswordpay_tv3 hint; disabled hides the row
				// and shows setnopasswordpay_tv1.
				noPasswordEnabled = !noPasswordEnabled;
				slideSwitch.setState(!noPasswordEnabled);
				if(noPasswordEnabled){
					noPasswordLimitLayout.setVisibility(View.VISIBLE);
					hintText.setText(ResourceUtil.getStringId(context, "setnopasswordpay_tv3"));
				}else{
					noPasswordLimitLayout.setVisibility(View.GONE);
					hintText.setText(ResourceUtil.getStringId(context, "setnopasswordpay_tv1"));
				}
			}
			
			@Override
			public void onFailure() {
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			}
		});
		
		task.execute();
	}
	
	private void returnToEntrance(){
		 // Only entrance type 1 returns to PayTypeActivity with a result. Every other value,
		 // including the -1 default, goes to MyMiGuActivity.
		 if(entranceType == 1){
			 Intent intent = new Intent(this, PayTypeActivity.class);
			 intent.putExtra("setresult", true);
			 // When enabled, the caller gets paytype false and the chosen limit. When disabled, it
			 // gets paytype true and a limit of 0.
			 if(noPasswordEnabled){
				 intent.putExtra("paytype", false);
				 intent.putExtra("limitamount", limitAmount);   //快速支付金额
			 }else{
				 intent.putExtra("limitamount", 0);
				 intent.putExtra("paytype", true);
			 }
			 intent.putExtra("entrance_type", 3);
			 // CLEAR_TOP with SINGLE_TOP removes the activities above an existing instance of the
			 // target and delivers this intent to its onNewIntent instead of creating a new one;
			 // finish then closes this screen.
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			 startActivity(intent);
			 finish();
		 }else{
			 Intent intent = new Intent(this,MyMiGuActivity.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			 startActivity(intent);
			 finish();
		 }
	}
}
