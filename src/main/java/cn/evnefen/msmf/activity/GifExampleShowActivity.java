/*
 * Previews a DIY resource's sample GIF. The ResGifInf passed as extra gif_res supplies the title,
 * summary and code. The cached file Path.GIF_RES_SAMPLE + code + .gif plays at once if present.
 * Otherwise SampleTask downloads it off the main thread, then plays it on success or shows a toast
 * on failure.
 */
package cn.evnefen.msmf.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.evnefen.msmf.adapter.ResGifInf;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.gif.GifView2;
import cn.evnefen.msmf.util.StringUtils;
import cn.evnefen.msmf.util.ToastUtil;

import com.dalretra.dm.emoji.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * DIY素材的示例GIF预览：示例缓存在Path.GIF_RES_SAMPLE，没有时先下载
 */
public class GifExampleShowActivity extends BaseActivity implements OnClickListener {
	private View backButton;
	private GifView2 gifView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gif_example_show);
		// Required extra; a launch without gif_res throws on the next line.
		ResGifInf gifInf = (ResGifInf) getIntent().getSerializableExtra("gif_res");
		((TextView) findViewById(R.id.prize_top_title)).setText(gifInf.getGifTitle());
		((TextView) findViewById(R.id.gif_example_summary)).setText(gifInf.getGifSummary());
		backButton = findViewById(R.id.prize_btn_goback);
		backButton.setOnClickListener(this);
		gifView = (GifView2) findViewById(R.id.gif_example_view);
		String path = Path.GIF_RES_SAMPLE + gifInf.getResourcesGifCode() + ".gif";
		if (new File(path).exists()) {
			gifView.setPathToPlay(path);
		} else {
			new SampleTask(StringUtils.addHostToUrl(gifInf.getLocalExampleGif()), path).execute();
		}
	}

	@Override
	protected void onDestroy() {
		gifView.stopPlay();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	/** 下载示例GIF，完成后播放 */
	private class SampleTask extends AsyncTask<Void, Void, Boolean> {
		private String url;
		private String path;

		SampleTask(String url, String path) {
			this.url = url;
			this.path = path;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Writes to a .tmp sibling and renames only after the whole stream is copied, so the
			// exists() check in onCreate never sees a partial file.
			File tmp = new File(path + ".tmp");
			try {
				// Creates the sample folder on first use.
				tmp.getParentFile().mkdirs();
				InputStream is = new URL(url).openStream();
				FileOutputStream out = new FileOutputStream(tmp);
				byte[] buffer = new byte[2048];
				int count;
				while ((count = is.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				is.close();
				// The result is the rename's outcome, so a failed rename also counts as a failed
				// download.
				return tmp.renameTo(new File(path));
			} catch (Exception e) {
				// Any failure, such as a network or file error, drops the partial file and reports
				// false.
				tmp.delete();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				gifView.setPathToPlay(path);
			} else {
				ToastUtil.showMessage(GifExampleShowActivity.this, "资源加载失败");
			}
		}
	}
}
