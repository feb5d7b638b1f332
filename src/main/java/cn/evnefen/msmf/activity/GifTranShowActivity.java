/*
 * Builds a custom GIF from the head images and resource GIF named in the launching intent, shows
 * its progress, then shows the result in a WebView and offers saving and sharing. onCreate wires
 * the views, works out every file path in initData, then starts GifMadeServe.makeGif on a worker
 * thread. Its success callback posts MAKE_SUCCESS to a main-thread Handler, which sets isMakeSuc
 * and loads the output file; every save and share action checks that flag first. Weibo and QZone
 * sharing go through ShareActivity and return via an EventBus ShareEditerEvent. ShareSDK results
 * reach mHandler as arg1 codes and are shown as toasts.
 */
package cn.evnefen.msmf.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.evnefen.msmf.adapter.ResGifInf;
import cn.evnefen.msmf.adapter.SharePlatformGridAdapter;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.gif.GifMadeServe;
import cn.evnefen.msmf.obj.ShareEditerEvent;
import cn.evnefen.msmf.ui.CircleProgressBar;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.StringUtils;
import cn.evnefen.msmf.util.ToastUtil;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GifTranShowActivity extends BaseActivity implements
		Handler.Callback, AdapterView.OnItemClickListener, View.OnClickListener,
		PlatformActionListener {
	/**
	 * The only message what-code that handleMessage acts on; any other code is ignored.
	 */
	private static final int MAKE_SUCCESS = 0;

	public static String HEAD_IMGS = "head_images";

	private WebView gifView;

	private TextView title;

	private TextView addText;

	private ImageView backButton;

	private ImageView saveBtn;// 下载按钮

	private String saveLocalPath;

	private ResGifInf mResGifInf;

	private List<String> headImgs = null;

	private GridView shareGrid;

	private GifMadeServe gifMadeServe;

	private Handler handler;

	private String transGifPath;// 制作GIF输出的gif保存的文件夹路径

	private String gifResPath;

	private String gifMakePath;// 最后输出的GIF路径

	private String makePngPath;// 最后输出的PNG路径

	private String resCode;

	/**
	 * Set only by the MAKE_SUCCESS message on the main thread, and it gates both the save button
	 * and every share position, so nothing touches gifMakePath before the file is written.
	 */
	private boolean isMakeSuc = false;

	private CircleProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftranshow);
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		EventBus.getDefault().register(this);
		// onPause resets this static flag to false, so the screen stays open only when the caller
		// set it just before launching. finish() only schedules the close, so the rest of onCreate
		// still runs.
		if (!MyApplication.isfromCutting)
			finish();
		initView();
		initData();
		// Must come after initView and initData: the callback uses progressBar and handler, and
		// the constructor takes the paths that initData computes.
		gifMadeServe = new GifMadeServe(headImgs, transGifPath, gifResPath,
				gifMakePath, makePngPath, new GifMadeServe.MakeCallBack() {
					@Override
					public void success() {
						handler.sendEmptyMessage(MAKE_SUCCESS);
					}

					@Override
					public void onProgress(int progress) {
						// onProgress is called on the worker thread, hence the non-UI-thread
						// setter rather than a direct view update.
						progressBar.setProgressNotInUiThread(progress);
					}
				});
		work();
	}

	private void initData() {
		handler = new Handler(this);
		this.isMakeSuc = false;
		// The intent must carry a HEAD_IMGS string array and a serializable "resGifInf"; without
		// them these lines throw and onCreate fails.
		headImgs = Arrays.asList(this.getIntent().getStringArrayExtra(
				HEAD_IMGS));
		mResGifInf = (ResGifInf) getIntent().getSerializableExtra("resGifInf");
		resCode = mResGifInf.getResourcesGifCode();
		// The output folder gets a fresh dot-prefixed name for each visit, so repeat builds for
		// one resource never overwrite each other. For code "abc" the GIF lands at GIF_TRAN +
		// "abc/.<name>/abc.gif", with the PNG beside it.
		transGifPath = Path.GIF_TRAN + resCode + File.separator + "."
				+ StringUtils.getFileName();
		gifResPath = Path.GIF_RES + resCode + File.separator + resCode + ".gif";
		gifMakePath = transGifPath + File.separator + resCode + ".gif";
		makePngPath = transGifPath + File.separator + resCode + ".png";
	}

	private void initView() {

		progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		initWebView();
		shareGrid = (GridView) findViewById(R.id.share_grid);
		SharePlatformGridAdapter shareAdapter = new SharePlatformGridAdapter(
				this, 4);
		shareGrid.setAdapter(shareAdapter);
		shareGrid.setOnItemClickListener(this);

		saveBtn = (ImageView) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.prize_top_title);
		title.setText("保存与分享");
		addText = (TextView) findViewById(R.id.prize_btn_right);
		addText.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.prize_btn_goback);
		backButton.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	public void initWebView() {
		gifView = (WebView) findViewById(R.id.webViewGif);

		// setLayerType exists only from API 11; below that the WebView keeps its default
		// rendering.
		if (Build.VERSION.SDK_INT >= 11) {
			gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		gifView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings settings = gifView.getSettings();

		// From KitKat the page is scaled to fit the view width. Older versions use the
		// SINGLE_COLUMN layout and turn off zoom.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		} else {
			settings.setSupportZoom(false);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// The WebView is shown only now, once the finished GIF can be loaded from its local file
		// URL.
		case MAKE_SUCCESS:
			this.isMakeSuc = true;
			progressBar.setVisibility(View.GONE);
			gifView.setVisibility(View.VISIBLE);
			String fileUrl = "file://" + gifMakePath;
			gifView.loadUrl(fileUrl);
			break;

		default:
			break;
		}
		// Returning false lets the Handler go on to its own handleMessage, which does nothing
		// here.
		return false;
	}

	/**
	 * makeGif runs on a plain thread that is never joined or cancelled, so results come back only
	 * through the MakeCallBack.
	 */
	private void work() {
		new Thread() {
			public void run() {
				gifMadeServe.makeGif();
			}
		}.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.isfromCutting = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards every position at once, so a tap while the build is still running only shows a
		// wait toast.
		if (!isMakeSuc || TextUtils.isEmpty(gifMakePath)) {
			ToastUtil.showMessage(GifTranShowActivity.this, "请等待GIF制作完成");
			return;
		}
		// Positions 0 and 4 share directly, 1 to 3 open ShareActivity with type codes 1000 to 1002
		// that onEventMainThread later handles, and 5 shares to QQ. Case 5 falls through into
		// default, which only breaks.
		switch (position) {
		case 0:
			if (!TextUtils.isEmpty(gifMakePath)) {

				String gifpath = "file://" + gifMakePath;
				shareTOSMS(gifpath);
			}
			break;
		case 1:
			if (!TextUtils.isEmpty(gifMakePath)) {
				File f = new File(gifMakePath);
				if (f.exists()) {
					// The final argument 4 is the from-type that onEventMainThread checks, so only
					// events sent back for this screen are handled.
					ShareActivity.startShareActivity(this, gifMakePath,
							1000, mResGifInf.getGifSummary(), 4);
				} else {
					ToastUtil.showMessage(this, "分享图片不存在！");
				}

			}
			break;
		case 2:
			if (!TextUtils.isEmpty(gifMakePath)) {
				File f = new File(gifMakePath);
				if (f.exists()) {
					ShareActivity.startShareActivity(this, gifMakePath,
							1001, mResGifInf.getGifSummary(), 4);
				} else {
					ToastUtil.showMessage(this, "分享图片不存在！");
				}

			}
			break;
		case 3:
			if (!TextUtils.isEmpty(gifMakePath)) {
				File f = new File(gifMakePath);
				if (f.exists()) {
					ShareActivity.startShareActivity(this, gifMakePath,
							1002, mResGifInf.getGifSummary(), 4);
				} else {
					ToastUtil.showMessage(this, "分享图片不存在！");
				}

			}
			break;
		case 4:
			if (!TextUtils.isEmpty(gifMakePath)) {
				sendToWX(gifMakePath, mResGifInf.getGifSummary());
			}
			break;
		case 5:
			if (!TextUtils.isEmpty(gifMakePath)) {
				ShareToQQ(gifMakePath);
			}

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			if (!isMakeSuc || TextUtils.isEmpty(gifMakePath)) {
				ToastUtil.showMessage(GifTranShowActivity.this, "请等待GIF制作完成");
				return;
			}
			// saveLocalPath is set only after a successful copy, so each built GIF is saved at
			// most once. A failed copy leaves it empty, so the user can retry.
			if (TextUtils.isEmpty(saveLocalPath)) {
				new CopyVideoTask().execute(gifMakePath);
			} else {
				ToastUtil.showMessage(GifTranShowActivity.this, "您已保存过该gif在"
						+ saveLocalPath);
			}
			break;
		case R.id.prize_btn_goback:
			finish();
			break;

		default:
			break;
		}
	}

	private void shareTOSMS(String picPath) {
		if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			String content = "我的表情我做主，更多酷玩表情限时免费中，马上表情控！http://wap.emoji.example/app/bq/xq";
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(picPath));
				intent.putExtra("sms_body", content);
				intent.setType("image/*");
				// Targets the stock MMS composer by class. If that activity is missing,
				// startActivity throws and the catch falls back to a system chooser with the same
				// stream and body.
				intent.setClassName("com.android.mms",
						"com.android.mms.ui.ComposeMessageActivity");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra("sms_body", content);
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(picPath));
				startActivity(Intent.createChooser(intent, "选择分享"));
			}
		} else
			ToastUtil.showMessage(this, "网络还没连接呢，请检查网络~");
	}

	private void shareToQQZone(String picPath, String title) {
		if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			String url = "http://wap.emoji.example/app/bq/xq";
			final Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(title);
			sp.setTitleUrl(url); // 标题的超链接
			sp.setText("我的表情我做主，更多酷玩表情限时免费中，马上表情控！");
			// A missing image file is not an error here; the share goes out with title, link and
			// text only.
			if (new File(picPath).exists())
				sp.setImagePath(picPath);
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.setPlatformActionListener(this);
			qzone.share(sp);
		} else
			ToastUtil.showMessage(this, "网络还没连接呢，请检查网络~");
	}

	public void sendToWX(String gifPath, String title) {
		if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			final String descr = "我的表情我做主，更多酷玩表情限时免费中，马上表情控！";
			// Checks that the com.tencent.mm package is installed; if not, an install dialog is
			// shown instead of sending.
			boolean flag = PhoneUtil.checkPackage("com.tencent.mm", this);
			if (flag) {
				if (!new File(gifPath).exists()) {
					ToastUtil.showMessage(this, "分享对象不存在");
					return;
				}
				// Passes the PNG path along with the GIF, so both files from the build are used.
				MyApplication.sendEmojiToWX_GIF(gifPath, title, descr,makePngPath);
			} else
				showAlertDialogWX();
		} else {
			ToastUtil.showMessage(this, "网络还没连接呢，请检查网络~");
		}
	}

	private void shareTOTcentWB(String picPath, String content) {
		if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			final Platform.ShareParams sp = new Platform.ShareParams();
			sp.setText(content);
			if (new File(picPath).exists())
				sp.setImagePath(picPath);
			Platform weibo = ShareSDK.getPlatform(TencentWeibo.NAME);
			weibo.setPlatformActionListener(this);
			// 执行图文分享
			weibo.share(sp);
		} else
			ToastUtil.showMessage(this, "网络还没连接呢，请检查网络~");
	}

	private void shareTOxinlang(String picPath, String content) {
		if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			final Platform.ShareParams sp = new Platform.ShareParams();
			sp.setText(content);
			if (new File(picPath).exists())
				sp.setImagePath(picPath);
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(this); // 设置分享事件回调（注：回调放在不能保证在主线程调用，不可以在里面直接处理UI操作）
			// 执行图文分享
			weibo.share(sp);
		} else
			ToastUtil.showMessage(this, "网络还没连接呢，请检查网络~");
	}

	private void ShareToQQ(String picPath) {
		if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			boolean flag = PhoneUtil.checkPackage("com.tencent.mobileqq", this);
			if (flag) {
				Platform.ShareParams qq = new Platform.ShareParams();
				// SHARE_EMOJI sends the image as an emoji-type share, not an image-and-text post.
				qq.setShareType(Platform.SHARE_EMOJI);
				if (new File(picPath).exists())
					qq.setImagePath(picPath);

				Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);

				qqq.setPlatformActionListener(this);

				qqq.share(qq);
			} else
				showAlertDialogQQ();
		} else {
			ToastUtil.showMessage(this, "网络还没连接呢，请检查网络~");
		}
	}

	/**
	 * Copies the built GIF into the public Pictures directory under a fresh name. The path of the
	 * copy, or null on any exception, reaches onPostExecute on the main thread.
	 */
	private class CopyVideoTask extends AsyncTask<String, Integer, String> {
		String moviesPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MOVIES).getAbsolutePath();
		String snaptshotPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getAbsolutePath();

		@Override
		protected void onPreExecute() {
			ToastUtil.showMessage(GifTranShowActivity.this, "GIF保存中...");
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				File moviesDirectory = new File(moviesPath);
				if (!moviesDirectory.exists()) {
					moviesDirectory.mkdirs();
				}
				File src = new File(params[0]);

				File screenshotsDirectory = new File(snaptshotPath);
				if (!screenshotsDirectory.exists()) {
					screenshotsDirectory.mkdirs();
				}

				// Each copy gets a new name from StringUtils.getFileName(), so earlier saved
				// copies are never overwritten.
				File dst = new File(screenshotsDirectory, StringUtils
						.getFileName() + ".gif");
				if (!dst.exists()) {
					dst.createNewFile();
				}
				FileInputStream inputStream = new FileInputStream(src);
				FileOutputStream outputStream = new FileOutputStream(dst);
				// Copies in 10 KB chunks until read returns -1; the last chunk writes only readLen
				// bytes.
				byte[] buf = new byte[1024 * 10];
				int readLen = 0;
				while ((readLen = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, readLen);
				}

				outputStream.flush();
				inputStream.close();
				outputStream.close();

				return dst.getAbsolutePath();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} catch (Exception e) {
			}
			// Every exception, including a missing source file, ends up here, and onPostExecute
			// turns the null into a failure toast.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			String msg;
			if (result == null) {
				msg = "GIF保存失败，请重试！";
			} else {
				// Recording the path here is what turns later save taps into a "saved already"
				// toast.
				saveLocalPath = result;
				msg = "GIF保存在：" + result;
			}

			ToastUtil.showMessage(GifTranShowActivity.this, msg,
					Toast.LENGTH_LONG);
		}
	}

	private void showAlertDialogWX() {
		new AlertDialog.Builder(this)
				.setMessage("检测到您的手机没有安装微信,是否去安装?")
				.setPositiveButton("安装微信", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri
								.parse("http://weixin.qq.com/cgi-bin/readtemplate?t=weixin");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void showAlertDialogQQ() {
		new AlertDialog.Builder(this)
				.setMessage("检测到您的手机没有安装QQ客户端,是否去安装?")
				.setPositiveButton("安装QQ", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("http://im.qq.com/mobileqq/");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * ShareSDK callbacks can arrive off the main thread, so onComplete, onError and onCancel only
	 * post an arg1 code here: 1 success, 2 failure, 3 cancel. This Handler is created with the
	 * activity, so the toasts run on the main thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		// 不管分享是否成功都会执行
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: {
				// 成功
				ToastUtil.showMessage(GifTranShowActivity.this, "分享成功");
			}
				break;
			case 2: {
				// 失败
				ToastUtil.showMessage(GifTranShowActivity.this, "分享失败");
			}
				break;
			case 3: {
				// 取消
				ToastUtil.showMessage(GifTranShowActivity.this, "取消分享");
			}
				break;
			}
			return false;
		}
	});

	@Override
	public void onCancel(Platform plat, int action) {
		// QZone 的取消回调不提示
		if (!"QZone".equals(plat.getName())) {
			Message msg = new Message();
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// QQ 的完成回调不提示
		if (!"QQ".equals(plat.getName())) {
			Message msg = new Message();
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Unlike onCancel and onComplete, errors from every platform are reported.
	 */
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Message msg = new Message();
		msg.arg1 = 2;
		mHandler.sendMessage(msg);
	}

	/**
	 * EventBus delivers this on the main thread while the activity is registered, from onCreate
	 * until onDestroy. Events with any other from-type, or share types other than 1000 to 1002,
	 * are ignored.
	 */
	public void onEventMainThread(ShareEditerEvent event) {
		// 4 表示来自本页面的分享请求
		if (event.getFromType() == 4) {
			String content = event.getContent();
			switch (event.getShareType()) {
			case 1000:
				shareTOxinlang(gifMakePath, content);
				break;
			case 1001:
				shareTOTcentWB(gifMakePath, content);
				break;
			case 1002:
				// QZone gets the PNG with the GIF summary as its title, and the edited content
				// from the event is not used.
				shareToQQZone(makePngPath, mResGifInf.getGifSummary());
				break;
			}
		}
	}
}
