/*
 * Shows a points total handed over by the launching intent and routes taps: the back icon closes
 * the screen and the instructions area opens PointsIntroduceActivity.
 */
package cn.evnefen.msmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

public class ShowPointsActivity extends BaseActivity implements OnClickListener{
	private ImageView backButton;
	private TextView pointsTxt;
	private LinearLayout pointLayout;
	private TextView title;
	public final static String POINT_COUNT_SENT = "ShowPoints_sent";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_points_view);
		// The extra is read as a String, so the caller must put a String under POINT_COUNT_SENT; a
		// missing extra gives null.
		String points = getIntent().getStringExtra(POINT_COUNT_SENT);
		initView(points);
	}

	private void initView(String points) {
		title = (TextView) findViewById(R.id.point_top_title);
		title.setText("我的积分");
		backButton = (ImageView) findViewById(R.id.point_btn_goback);
		backButton.setOnClickListener(this);
		pointsTxt = (TextView)findViewById(R.id.point_count_text);
		pointLayout = (LinearLayout) findViewById(R.id.points_instructions_layout);
		pointLayout.setOnClickListener(this);
		// With no extra, the count text view keeps whatever text the layout gives it.
		if (points != null) {
			pointsTxt.setText(points);
		}
	}

	@Override
	public void onClick(View v) {
		// Identity comparison works because both fields hold the exact views this listener was
		// registered on in initView.
		if(v == backButton){
			finish();
		}else if(v == pointLayout){
			Intent intent = new Intent(this, PointsIntroduceActivity.class);
			startActivity(intent);
		}
	}
}
