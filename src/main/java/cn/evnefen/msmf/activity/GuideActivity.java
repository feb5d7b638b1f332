/*
 * Shows the guide layout full-screen with no title bar, which must be requested before
 * setContentView. Tapping the jump button, the only view given this listener, closes the screen.
 */
package cn.evnefen.msmf.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dalretra.dm.emoji.R;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private Button jumpBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_layout);
		jumpBtn = (Button) findViewById(R.id.jumpBtn);
		jumpBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
