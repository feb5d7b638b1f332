/*
 * Shows the about screen, with VERSION_NAME appended to the version label, a back image that
 * finishes the activity, and a long press on the logo that toasts channel and phone identifier
 * values. Analytics page tracking starts in onResume and ends in onPause under the same page name.
 */
package com.dalretra.dm.libaray.actions.about;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity {

	private ImageView emojiBackImg;
	private ImageView emojiLogoImg;
	
	private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		versionText = (TextView) findViewById(R.id.text_version);
		versionText.setTypeface(Typeface.DEFAULT_BOLD);  
		// This second call replaces the bold typeface just set; the bold look comes from
		// setFakeBoldText further down instead.
		versionText.setTypeface(Typeface.SANS_SERIF);  
		
		emojiBackImg = (ImageView) findViewById(R.id.imgbtn_left);
		emojiBackImg.setOnClickListener(this);
		
		emojiLogoImg = (ImageView) findViewById(R.id.img_emojilogo);
		emojiLogoImg.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				
				String content = context.getResources().getString(R.string.msg_toast_base);
				
				// The msg_toast_base format string is given five values in this order: channel id,
				// channel code, Umeng channel, IMEI and IMSI.
				String formatContent = String.format(content, BaseApplication.CHANNEL_ID, BaseApplication.CHANNEL_CODE, BaseApplication.CHANNEL_UMENG, BaseApplication.PHONE_IMEI, BaseApplication.PHONE_IMSI);
				
				Toast.makeText(context, formatContent, Toast.LENGTH_LONG).show();
				
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
		// The version name is appended to whatever text the layout gives the label.
		versionText.setText(versionText.getText()+BaseApplication.VERSION_NAME);
		versionText.getPaint().setFakeBoldText(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one passed to onPageEnd in onPause so the
		// analytics pair up.
		MobclickAgent.onPageStart("关于我们"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于我们"); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View view){
		super.onClick(view);
		switch (view.getId()) {
		case R.id.imgbtn_left:
			
			// super.onClick runs first, then the back image simply closes this screen.
			this.finish();
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void doLeftClick() {

	}

	@Override
	public void doRightClick() {

	}

}
