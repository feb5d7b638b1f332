/*
 * Lets the user edit share text before sending. startShareActivity passes the picture path,
 * platform, text and originating screen as extras. onCreate fills the editor and the preview
 * image. Send posts a ShareEditerEvent on the default EventBus with the platform, edited text and
 * origin, then closes.
 */
package cn.evnefen.msmf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnefen.msmf.obj.ShareEditerEvent;

import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

/**
 * 分享编辑界面：编辑分享文字，发送后以ShareEditerEvent交还给发起分享的界面
 */
public class ShareActivity extends BaseActivity implements OnClickListener {
	/**
	 * Extra keys are private to this class, so the static starter is the only way to fill them.
	 */
	private static final String PIC_PATH = "share_pic_path";
	private static final String PLATFORM = "share_platform";
	private static final String TEXT = "share_text";
	private static final String FROM = "share_from";

	private EditText contentEdit;
	private View sendButton;
	private View backButton;

	/**
	 * @param platform 1000新浪微博 1001腾讯微博 1002QQ空间 1003人人网
	 * @param from 发起分享的界面（Constants.ShareType）
	 */
	public static void startShareActivity(Context context, String picPath, int platform,
			String text, int from) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra(PIC_PATH, picPath);
		intent.putExtra(PLATFORM, platform);
		intent.putExtra(TEXT, text);
		intent.putExtra(FROM, from);
		// Starting from a non-activity context requires a new task.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_layout);
		((TextView) findViewById(R.id.prize_top_title)).setText(R.string.share_title);
		backButton = findViewById(R.id.prize_btn_goback);
		contentEdit = (EditText) findViewById(R.id.edit_sharecontent);
		sendButton = findViewById(R.id.btn_send);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		contentEdit.setText(getIntent().getStringExtra(TEXT));
		String picPath = getIntent().getStringExtra(PIC_PATH);
		// Without a picture path the preview image stays as the layout defines it.
		if (picPath != null) {
			((ImageView) findViewById(R.id.editer_img)).setImageBitmap(BitmapFactory
					.decodeFile(picPath));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == sendButton) {
			// Missing int extras default to 0, and that is the platform and origin the receiver
			// then sees.
			EventBus.getDefault().post(new ShareEditerEvent(
					getIntent().getIntExtra(PLATFORM, 0),
					contentEdit.getText().toString(),
					getIntent().getIntExtra(FROM, 0)));
			// Closes right after posting; the event carries everything the receiver is given.
			finish();
		}
	}
}
