/*
 * Shows the about screen: a fixed title, the app's version name read from the package manager, and
 * a back button that closes the screen.
 */
package cn.evnefen.msmf.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * 关于我们：应用名称与版本
 */
public class AboutActivity extends BaseActivity implements OnClickListener {
	private View backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_view);
		((TextView) findViewById(R.id.prize_top_title)).setText(R.string.about_title);
		backButton = findViewById(R.id.prize_btn_goback);
		backButton.setOnClickListener(this);
		// Stays empty if the package lookup fails, so the version line still renders, just without
		// a number.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.magic_version)).setText(getString(
				R.string.about_version, version));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		if (v == backButton) {
			finish();
		}
	}
}
