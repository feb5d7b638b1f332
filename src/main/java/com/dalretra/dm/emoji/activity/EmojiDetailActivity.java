/*
 * Shows one emoji package passed in as the itemObj extra, loads its preview image URLs and drives
 * the buy, give, request and download flow for it. The buy button's label and action depend on
 * packageBo.isOrder, packageBo.isFree and whether MenuDirectoryXmlBO holds a local path for the
 * package. Orders go through emojiRequestApi: free or already ordered packages return on
 * orderHandler, paid ones log in via loginHandler and pass through OrderFormActivity and
 * onActivityResult, and both routes end in doDownloadEmoji, which starts the download service. The
 * service answers by broadcasting broadAction to DetailDownloadReceiver, which moves the progress
 * bar and unzips the finished package. buyType, set in onClick, tells loginHandler which screen to
 * open after login.
 */
package com.dalretra.dm.emoji.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.adapter.GridViewUrlImgaeAdapter;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.common.utils.UmengEventUtils;
import com.dalretra.dm.emoji.model.EmojiOrderBO;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.LoginReturnBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.CopyFileUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.widget.MessageDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * <p>
 * Description:付费表情包
 * 
 */
public class EmojiDetailActivity extends BaseActivity implements ILoginCallBack {
	private GridView emojiUrlGridview;
	private DetailDownloadReceiver mReceiver;
	/**
	 * Sent to the download service with every request and the only action the receiver accepts, so
	 * the service's broadcasts must carry this exact value to reach this screen.
	 */
	private String broadAction = "com.dalretra.dm.emoji.Receiver.DetailDownload";
	private List<String> emojiUrlList;
	private GridViewUrlImgaeAdapter urlImageAdapter;
	private Intent downloadIntent;
	/**
	 * Its visibility doubles as the download-in-progress flag: while it is visible a tap on the
	 * buy button pauses the download instead of ordering.
	 */
	public ProgressBar downloadProgressBar;
	private EmojiRequestAPI emojiRequestApi;
	/**
	 * Package shown here; null when the extra is missing, in which case onCreate fills in nothing.
	 * doDownloadEmoji overwrites its paths and sets isOrder to "1", and the back paths return it
	 * to the caller.
	 */
	public EmojiPackageBO packageBo;
	private MessageDialog msgDialog;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	private ImageView packageIconImg;
	private TextView packageNameTextView;
	private TextView packageSizeTextView;
	private TextView packagePriceTextView;
	private FrameLayout emojiDescFlayout;
	private TextView emojiDescTextView1;
	private TextView emojiDescTextView2;
	private Button buyBtn;
	private Button giveBtn;
	private Button demendBtn;

	/**
	 * Shared request parameter list; doBuyRegularEmoji clears it before each order so packet ids
	 * from earlier taps do not pile up.
	 */
	private List<NameValuePair> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.imageLoader = ImageLoader.getInstance();
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_detailicon)
				.showImageForEmptyUri(R.drawable.load_detailicon)
				.showImageOnFail(R.drawable.load_detailicon)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		setContentView(R.layout.activity_emojidetail);
		mReceiver = new DetailDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(broadAction);
		// From Android 13 on the receiver is registered as not exported, so only broadcasts sent
		// by this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}

		params = new ArrayList<NameValuePair>();
		emojiRequestApi = new EmojiRequestAPIImpl(context, baseApplication);
		packageBo = (EmojiPackageBO) getIntent().getSerializableExtra("itemObj");
		initActionBar(R.string.app_name, R.drawable.title_bg,
				R.drawable.title_icon_back, 0);

		packageIconImg = (ImageView) findViewById(R.id.img_package_icon);
		packageNameTextView = (TextView) findViewById(R.id.textview_package_name);
		packageSizeTextView = (TextView) findViewById(R.id.textview_package_size);
		packagePriceTextView = (TextView) findViewById(R.id.textview_package_price);

		emojiDescFlayout = (FrameLayout) findViewById(R.id.flayout_emojidesc);
		emojiDescTextView1 = (TextView) findViewById(R.id.text_emoji_desc1);
		emojiDescTextView2 = (TextView) findViewById(R.id.text_emoji_desc2);

		downloadProgressBar = (ProgressBar) findViewById(R.id.download_progressbar);
		buyBtn = (Button) findViewById(R.id.btn_buy);
		giveBtn = (Button) findViewById(R.id.btn_give);
		demendBtn = (Button) findViewById(R.id.btn_demend);

		buyBtn.setOnClickListener(this);

		emojiUrlGridview = (GridView) findViewById(R.id.gridview_url);
		emojiUrlList = new ArrayList<String>();
		urlImageAdapter = new GridViewUrlImgaeAdapter(context, emojiUrlList);
		emojiUrlGridview.setAdapter(urlImageAdapter);

		try {
			if (packageBo != null) {
				// Asks for the preview image URLs; the answer arrives on handler and fills the
				// grid.
				emojiRequestApi.doGetRegularEmojiDetail(handler, packageBo.id);
				imageLoader.displayImage(packageBo.detailImagePath,
						packageIconImg, options);
				packageNameTextView.setText(packageBo.name);
				// parseLong throws for a non-numeric packetSize, and the surrounding catch then
				// leaves the later labels and buttons unset.
				packageSizeTextView.setText(StorageUtils.size(Long
						.parseLong(packageBo.packetSize)));
				String priceFormat = context.getResources().getString(
						R.string.format_price);
				String priceChars = String.format(priceFormat, packageBo.price);
				packagePriceTextView.setText(priceChars);
				// Both text views get the same summary; tapping the frame swaps which one is
				// visible in onClick.
				if (!TextUtils.isEmpty(packageBo.summary)) {
					emojiDescTextView1.setText(packageBo.summary);
					emojiDescTextView2.setText(packageBo.summary);
					emojiDescFlayout.setOnClickListener(this);
				}
				// With isOrder "0" the label reads 免费 (free) when isFree is "1", else 购买 (buy);
				// any other isOrder value is treated as already ordered.
				if (packageBo.isOrder.equals("0")) {
					if (packageBo.isFree.equals("1")) {
						buyBtn.setText("免费");
					} else {
						buyBtn.setText("购买");
					}
				} else {
					// For an ordered package the buttons turn gray and the label is 使用 (use) only
					// when the directory entry has a non-empty path for the package kind,
					// charletPath for chartlets and emojiPath otherwise; else it reads 下载
					// (download).
					buyBtn.setBackgroundResource(R.drawable.btn_gray);
					demendBtn.setBackgroundResource(R.drawable.btn_gray);
					MenuDirectoryXmlBO directoryXmlBo = MenuDirectoryXmlBO
							.getEmojiTypeBOByTopic(packageBo);
					if (packageBo.isChartlet()) {
						if (directoryXmlBo == null
								|| TextUtils.isEmpty(directoryXmlBo.charletPath)) {
							buyBtn.setText("下载");
						} else {
							buyBtn.setText("使用");
						}
					} else {
						if (directoryXmlBo == null
								|| TextUtils.isEmpty(directoryXmlBo.emojiPath)) {
							buyBtn.setText("下载");
						} else {
							buyBtn.setText("使用");
						}
					}
				}
				// Give and request buttons appear only for paid packages.
				if (!packageBo.isFree.equals("1")) {
					giveBtn.setVisibility(View.VISIBLE);
					demendBtn.setVisibility(View.VISIBLE);
					giveBtn.setOnClickListener(this);
					demendBtn.setOnClickListener(this);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking, paired with the matching calls in onPause.
		MobclickAgent.onPageStart("表情包详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("表情包详情");
		MobclickAgent.onPause(this);
	}

	/**
	 * Detail results: what 0 carries a message shown as a toast, what 1 a list of image URLs
	 * appended to the grid; a null or empty list leaves the grid hidden.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				List<String> retData = (List<String>) msg.obj;
				if (retData != null && retData.size() > 0) {
					emojiUrlList.addAll(retData);
					urlImageAdapter.notifyDataSetChanged();
					emojiUrlGridview.setVisibility(View.VISIBLE);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order results from doBuyRegularEmoji; a non-null EmojiOrderBO goes straight to
	 * doDownloadEmoji without the confirmation screen.
	 */
	private Handler orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				EmojiOrderBO emojiOrderBo = (EmojiOrderBO) msg.obj;
				if (emojiOrderBo != null) {
					doDownloadEmoji(emojiOrderBo);
				} else {
					Toast.makeText(context, "没有相关的数据", Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * After the server login it stores the user id and new-user flag, then routes by buyType: 0
	 * opens OrderFormActivity for a result under ORDER_CONFIRM, 1 and 2 open SendBrowseActivtiy.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				LoginReturnBO loginReturnBo = (LoginReturnBO) msg.obj;
				baseApplication.setUserId(loginReturnBo.clientUserId);
				baseApplication.setIsNew(loginReturnBo.isNew);
				Intent intent = new Intent();
				intent.putExtra("EmojiPackageBO", packageBo);
				intent.putExtra("buyType", buyType);
				if (buyType == 0) {
					intent.setClass(context, OrderFormActivity.class);
					startActivityForResult(intent, ORDER_CONFIRM);
				} else if (buyType == 1 || buyType == 2) {
					intent.setClass(context, SendBrowseActivtiy.class);
					startActivity(intent);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Orders by packet id alone; used for free packages and to fetch download paths again for an
	 * ordered one, with the result on orderHandler.
	 */
	public void doBuyRegularEmoji() {
		params.clear();
		params.add(new BasicNameValuePair("packetId", packageBo.id));
		emojiRequestApi.doOrderEmoji4PAE(orderHandler, params);

	}

	/**
	 * Set by onClick before any login: 0 for the buy button, 1 for give, 2 for the request button.
	 */
	private int buyType = 0;
	private final int ORDER_CONFIRM = 100;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Toggles between the two summary views each tap.
		case R.id.flayout_emojidesc:
			if (emojiDescTextView1.getVisibility() == View.VISIBLE) {
				emojiDescTextView1.setVisibility(View.GONE);
				emojiDescTextView2.setVisibility(View.VISIBLE);
			} else {
				emojiDescTextView1.setVisibility(View.VISIBLE);
				emojiDescTextView2.setVisibility(View.GONE);
			}
			break;
		// The request button opens SendBrowseActivtiy directly, with no login step.
		case R.id.btn_demend:
			buyType = 2;
			Intent intent = new Intent();
			intent.putExtra("EmojiPackageBO", packageBo);
			intent.putExtra("buyType", buyType);
			intent.setClass(context, SendBrowseActivtiy.class);
			startActivity(intent);
			break;
		// With a stored phone number the server login runs at once; otherwise the login SDK opens
		// and its result arrives in response().
		case R.id.btn_give:
			buyType = 1;
			if (!TextUtils.isEmpty(baseApplication.getUserPhoneNum())) {
				emojiRequestApi.doLogin(loginHandler);
			} else {
				LoginService.login(context, this, false);
			}
			break;
		case R.id.btn_buy:
			buyType = 0;

			// A visible progress bar means a download is running: the tap sends type 3, labelled
			// pause by the comment below, then asks whether to cancel or continue.
			if (downloadProgressBar.getVisibility() == View.VISIBLE) {
				// 当点击的时候，暂停下载
				Intent downloadIntent = new Intent(
						"com.dalretra.dm.libaray.service.download.service.IDownloadService");
				downloadIntent.putExtra("type", 3);
				downloadIntent.putExtra("broad_action", broadAction);
				downloadIntent.putExtra("url", packageBo.packagePath);
				context.startService(downloadIntent);
				// The first listener sends type 4 and resets the buttons and bar to the
				// downloadable state; the second sends type 5 to go on. Both use packagePath as
				// the url the service keys on.
				msgDialog = new MessageDialog(this, R.style.MessageDialog,
						"温馨提醒", "是否需要取消此表情包下载？", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 取消表情包，清除缓存
								Intent downloadIntent = new Intent(
										"com.dalretra.dm.libaray.service.download.service.IDownloadService");
								downloadIntent.putExtra("type", 4);
								downloadIntent.putExtra("broad_action",
										broadAction);
								downloadIntent.putExtra("url",
										packageBo.packagePath);
								context.startService(downloadIntent);
								demendBtn.setBackgroundResource(R.drawable.btn_gray);
								buyBtn.setBackgroundResource(R.drawable.btn_gray);
								buyBtn.setText("下载");
								downloadProgressBar.setVisibility(View.GONE);
								msgDialog.dismiss();
							}

						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 继续下载
								Intent downloadIntent = new Intent(
										"com.dalretra.dm.libaray.service.download.service.IDownloadService");
								downloadIntent.putExtra("type", 5);
								downloadIntent.putExtra("broad_action",
										broadAction);
								downloadIntent.putExtra("url",
										packageBo.packagePath);
								context.startService(downloadIntent);
								msgDialog.dismiss();
							}
						});
				msgDialog.show();
			} else {
				// Not yet ordered: free packages are ordered at once, paid ones log in first and
				// go through OrderFormActivity.
				if (packageBo.isOrder.equals("0")) {
					UmengEventUtils.doEmojiOperate(this, packageBo,
							"emojidetail_order");
					if (packageBo.isFree.equals("1")) {
						buyBtn.setText("免费");
						doBuyRegularEmoji();
					} else {
						buyBtn.setText("购买");
						if (!TextUtils.isEmpty(baseApplication.getUserPhoneNum())) {
							emojiRequestApi.doLogin(loginHandler);
						} else {
							LoginService.login(context, this, false);
						}
					}

				} else {
					MenuDirectoryXmlBO directoryXmlBo = MenuDirectoryXmlBO
							.getEmojiTypeBOByTopic(packageBo);
					// As in onCreate, an entry counts as a local copy only when its path for the
					// package kind is non-empty. An entry with an empty path is downloaded
					// again.
					if (directoryXmlBo != null && !TextUtils.isEmpty(packageBo.isChartlet()
							? directoryXmlBo.charletPath : directoryXmlBo.emojiPath)) {
						// 已购买且本地已有，直接去浏览页
						Intent intent1 = new Intent(context,
								EmojiBrowseActivity.class);
						intent1.putExtra("itemObj", directoryXmlBo);
						context.startActivity(intent1);
					} else {
						// 本地目录没有，进行本地下载解压
						UmengEventUtils.doEmojiOperate(this, packageBo,
								"emojidetail_download");
						// Ordered but with no local copy, so the package is ordered again to get
						// fresh paths and start a download.
						doBuyRegularEmoji();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 解压已下载的zip包，并将资源添加到menu_directory.xml
	 * 
	 * @param packageBo
	 *            已下载的表情包
	 */
	private void doAddEmojiZIP(EmojiPackageBO packageBo) {
		// Looks for the zip in DIR_DOWNLOAD under the file name taken from packagePath, the same
		// name doDownloadEmoji cleared before the download, and unzips it into DIR_RESOURCE.
		String zipfilePath = StorageUtils.DIR_DOWNLOAD
				+ ClassTypeConvertUtil.getUrlFileName(packageBo.packagePath);
		// zip包所在路径
		File file = new File(zipfilePath);
		CopyFileUtil copyFileUtil = CopyFileUtil.getInstance(context);
		boolean result = copyFileUtil.upZipFile(file, StorageUtils.DIR_RESOURCE);

		// On success the package is registered in the directory and the label becomes 使用; on
		// failure the zip is deleted so the next attempt downloads afresh, and the label returns
		// to 下载.
		if (result) {
			// 将资源文件加到menu_directory.xml
			doUpdateDirectory(packageBo);
			buyBtn.setText("使用");

		} else {
			Toast.makeText(context, "此资源无法下载，再试试看~", Toast.LENGTH_SHORT)
					.show();
			file.delete();
			buyBtn.setText("下载");

		}
		// Either way the bar is hidden, which ends the in-progress state that onClick checks.
		demendBtn.setBackgroundResource(R.drawable.btn_gray);
		buyBtn.setBackgroundResource(R.drawable.btn_gray);
		buyBtn.setClickable(true);
		downloadProgressBar.setVisibility(View.GONE);

	}

	@Override
	public void doLeftClick() {
		// Returns packageBo to the caller so an order made here shows up as isOrder "1".
		Intent intent = getIntent();
		intent.putExtra("itemObj", packageBo);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void doRightClick() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as the title bar's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("itemObj", packageBo);
			setResult(RESULT_OK, intent);
			finish();
		}
		return false;
	}

	/**
	 * Inner class so it can update this activity's views and packageBo directly.
	 */
	public class DetailDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		private void handleIntent(Intent intent) {
			if (intent == null || !intent.getAction().equals(broadAction)) {
				return;
			}
			int type = intent.getIntExtra("type", -1);
			intent.getStringExtra("url");
			switch (type) {
			// The service sends progress as a string; a value that does not parse leaves the bar
			// unchanged.
			case 0:
				// 更新进度
				String progress = intent.getStringExtra("process_progress");
				try {
					downloadProgressBar.setProgress(Integer.parseInt(progress));
				} catch (NumberFormatException e) {
				}
				break;
			// Types 1 and 10 both unzip and register the package; 6 shows the bar and 9 shows a
			// failure toast.
			case 1:
				// 下载完成
				doAddEmojiZIP(packageBo);
				break;
			case 6:
				downloadProgressBar.setVisibility(View.VISIBLE);
				break;
			case 9:
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			case 10:
				doAddEmojiZIP(packageBo);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mReceiver);
	}

	public void onRegisterResponse(com.melvenia.loginsdk.bean.RegisterBean bean) {}
	@Override
	public void response(LoginBean bean) {
		if (bean != null && bean.isSuccess()) {
			baseApplication.setUserPhoneNum(bean.phoneNum);
			emojiRequestApi.doLogin(loginHandler);
		} else {
			ToastUtil.displayToast(context, "提醒：登录失败");
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		// OrderFormActivity hands back the EmojiOrderBO of a confirmed order.
		case ORDER_CONFIRM:
			if (resultCode == RESULT_OK) {
				EmojiOrderBO emojiOrderBo = (EmojiOrderBO) data
						.getSerializableExtra("EmojiOrderBO");
				doDownloadEmoji(emojiOrderBo);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 启动下载
	 * 
	 * @param emojiOrderBo
	 *            订购返回的表情包信息
	 */
	private void doDownloadEmoji(EmojiOrderBO emojiOrderBo) {
		// Copies the order's paths into packageBo and marks it ordered, since doAddEmojiZIP and
		// the directory update later read them from packageBo.
		if (emojiOrderBo != null) {
			packageBo.isOrder = "1";
			packageBo.iconPath = emojiOrderBo.iconPath;
			packageBo.xmlPath = emojiOrderBo.xmlPath;
			packageBo.packagePath = emojiOrderBo.packagePath;
			packageBo.staticDirectory = emojiOrderBo.staticDirectory;
			packageBo.dynamicDirectory = emojiOrderBo.dynamicDirectory;
			packageBo.resourceCount = emojiOrderBo.resourceCount;
			packageBo.parentId = emojiOrderBo.parentId;
			packageBo.emojiType = emojiOrderBo.emojiType;
			String zipfilePath = StorageUtils.DIR_DOWNLOAD
					+ ClassTypeConvertUtil
							.getUrlFileName(emojiOrderBo.packagePath);
			File file = new File(zipfilePath);
			// Removes any earlier zip of the same name before the download starts.
			if (file.exists()) {
				file.delete();
			}
			// 开始下载
			downloadIntent = new Intent(
					"com.dalretra.dm.libaray.service.download.service.IDownloadService");
			// Type 6 starts the download, labelled by the comment above; the service's broadcasts
			// then drive DetailDownloadReceiver.
			downloadIntent.putExtra("type", 6);
			downloadIntent.putExtra("broad_action", broadAction);
			downloadIntent.putExtra("url", emojiOrderBo.packagePath);
			context.startService(downloadIntent);
		} else {
			Toast.makeText(context, "没有相关的数据", Toast.LENGTH_SHORT).show();
		}
	}
}
