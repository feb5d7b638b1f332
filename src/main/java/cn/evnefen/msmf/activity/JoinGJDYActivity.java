package cn.evnefen.msmf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dalretra.dm.emoji.R;

public class JoinGJDYActivity extends BaseActivity {

	private Button redpacket_button;
	public Context mContext;
	private boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gjdy_navigation_page);
		mContext = this;
		setView();
		setListener();
		gotoFragActivity();
	}

	/**
	 * After 2 seconds, automatically opens FragActivity with an empty bundle, unless the button
	 * was already tapped or the screen is finishing (the user left with back). The handler is not
	 * cancelled on finish, so these checks are what stop a launch.
	 */
	private void gotoFragActivity() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!isClick && !isFinishing()) {
					Intent intent = new Intent(JoinGJDYActivity.this,
							FragActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
	}

	private void setView() {
		redpacket_button = (Button) findViewById(R.id.redpacket_button);
	}

	private void setListener() {
		redpacket_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before starting the next screen, so the delayed auto-jump skips its launch.
				// This path passes isjoin=true, which the auto path never does.
				isClick = true;
				Intent intent = new Intent(JoinGJDYActivity.this,
						FragActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isjoin", true);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
