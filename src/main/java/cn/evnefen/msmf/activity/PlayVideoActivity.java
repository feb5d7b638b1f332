/*
 * Titles the screen with the animal_name extra, starts the video at once, and pauses it whenever
 * the screen leaves the foreground; back closes it.
 */
package cn.evnefen.msmf.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalretra.dm.emoji.R;

/**
 * 播放表情的视频动画（p_v_p为视频文件路径）
 */
public class PlayVideoActivity extends BaseActivity implements OnClickListener {
	private View backButton;
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_play_vide_view);
		// Extras are required; without them the title lookup throws.
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.prize_top_title)).setText(bundle.getString("animal_name"));
		backButton = findViewById(R.id.prize_btn_goback);
		backButton.setOnClickListener(this);
		videoView = (VideoView) findViewById(R.id.play_video_view);
		videoView.setVideoURI(Uri.parse(bundle.getString("p_v_p")));
		// VideoView begins playing once the media has been prepared.
		videoView.start();
	}

	@Override
	protected void onPause() {
		videoView.pause();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}
}
