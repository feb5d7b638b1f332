/*
 * Dialog shown when a package finishes downloading, with its image and name. The use button makes
 * the package the chosen one and posts ChangeEmojiEvent. The close button only dismisses.
 */
package cn.evnefen.msmf.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import cn.evnefen.msmf.obj.ChangeEmojiEvent;
import de.greenrobot.event.EventBus;

/**
 * 表情包下载完成的提示：“立即使用”切到表情页（ChangeEmojiEvent），“关闭”只关掉提示
 */
public class DownFinishDialog extends Dialog implements View.OnClickListener {
	/**
	 * Kept only for the use button, which stores this id through MyApplication.setChioceId.
	 */
	private final String magicId;

	public DownFinishDialog(Context context, int theme, String imgUrl, String name, String id, String magicType,
			String price) {
		super(context, theme);
		magicId = id;
		setContentView(R.layout.popupwindow_downfinish);
		ImageView image = (ImageView) findViewById(R.id.down_finish_img);
		String uri = imgUrl != null && new File(imgUrl).exists() ? "file://" + imgUrl : imgUrl;
		ImageLoader.getInstance().displayImage(uri, image, MyApplication.getOptions());
		((TextView) findViewById(R.id.down_finish_name)).setText(name);
		findViewById(R.id.down_finish_use).setOnClickListener(this);
		findViewById(R.id.down_finish_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.down_finish_use) {
			MyApplication.setChioceId(magicId);
			EventBus.getDefault().post(new ChangeEmojiEvent(true));
		}
	}
}
