/*
 * Static points explanation page: a layout with a title, whose back button finishes the activity.
 */
package cn.evnefen.msmf.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * 积分说明
 */
public class PointsIntroduceActivity extends BaseActivity implements OnClickListener {
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_introduce_view);
		((TextView) findViewById(R.id.prize_top_title)).setText(R.string.points_introduce_title);
		backButton = (ImageView) findViewById(R.id.prize_btn_goback);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener.
		if (v == backButton) {
			finish();
		}
	}
}
