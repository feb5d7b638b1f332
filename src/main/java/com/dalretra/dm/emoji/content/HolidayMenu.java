/*
 * Builds the holiday-theme screen. On construction it requests one page of holiday emoji packages
 * and a list of banners, and registers a receiver for download broadcasts. Package results fill a
 * two-row grid sized to fit every column. Banner results feed a gallery that a Timer task advances
 * every five seconds, with a row of dots tracking the current banner. Tapping a package opens its
 * browse screen when it is ordered and unpacked, and its detail screen otherwise. Download
 * requests come back from the adapter through itemHandler and start the download service; the
 * service's broadcasts then update item views until the zip is unpacked and the package is marked
 * ordered.
 */
package com.dalretra.dm.emoji.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.activity.EmojiBrowseActivity;
import com.dalretra.dm.emoji.activity.EmojiDetailActivity;
import com.dalretra.dm.emoji.activity.UserActivity;
import com.dalretra.dm.emoji.activity.WebActivity;
import com.dalretra.dm.emoji.adapter.HolidayEmojiAdapter;
import com.dalretra.dm.emoji.adapter.HolidayPacakgeViewHolder;
import com.dalretra.dm.emoji.model.EmojiOrderBO;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.EmojiPackageListReturnBO;
import com.dalretra.dm.emoji.model.HolidayBannerBO;
import com.dalretra.dm.emoji.model.HolidayBannerReturnBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.CopyFileUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.widget.guidegallery.GuideGallery;
import com.dalretra.dm.libaray.widget.guidegallery.HolidayGuideAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 节日主题
 *
 */
public class HolidayMenu extends BaseMenu {

	/**
	 * Page number and page size sent with the single package request made in the constructor.
	 */
	public int pageNum = 1;
	public int pageSize = 50;
	/**
	 * The package last tapped in the grid, set by the item click listener before the detail or
	 * browse screen opens.
	 */
	public EmojiPackageBO packageBo = null;

	private GridView packageGridView;
	private HolidayEmojiAdapter holidayAdapter;
	/**
	 * Backing list shared with holidayAdapter; handlers and the receiver change it in place and
	 * then notify the adapter, so it must never be replaced.
	 */
	private List<EmojiPackageBO> emojipackageList = new ArrayList<EmojiPackageBO>();
	private LinearLayout loadLayout;
	private TextView holidayDesText;
	private Button yokaBtn;
	private ImageView bannerLoadImg;

	// 轮换横幅
	public List<HolidayBannerBO> holidayBannerList;
	public HolidayGuideAdapter holidayGuideAdapter;
	public GuideGallery guideGallery;

	/**
	 * Index of the dot currently drawn as selected; changePointView moves the highlight from here
	 * to the new index.
	 */
	public int positon = 0;// 当前点的位置，pointview
	public int gallerypisition = 0;// 当前大图所在的位置
	public Thread timeThread = null;
	/**
	 * When false, the watcher thread started in initGuideGallery sets the task's timeCondition,
	 * wakes it and sets this back to true, so a pause lasts at most about 1.5 s.
	 */
	public boolean timeFlag = true;
	/**
	 * Loop condition of the watcher thread, which keeps running while this is false.
	 */
	public boolean isExit = false;
	public ImageTimerTask timeTaks = null;
	public Timer autoGallery = new Timer();
	/**
	 * Used both as the receiver's filter and as the broad_action extra passed to the download
	 * service, so progress broadcasts for these downloads reach HolidayResDownloadReceiver.
	 */
	public String broadAction = "com.dalretra.dm.emoji.Receiver.HolidayResDownload";
	private HolidayResDownloadReceiver mReceiver;

	public HolidayMenu(ViewGroup inflateContianer, Activity activity,
			BaseApplication baseApp, int layoutResId) {
		super(inflateContianer, activity, baseApp, layoutResId);

		// The adapter gets the same list instance that the handlers later fill, so
		// notifyDataSetChanged is enough to show new items.
		holidayAdapter = new HolidayEmojiAdapter(activity, baseApp,
				emojipackageList);
		holidayBannerList = new ArrayList<HolidayBannerBO>();
		packageGridView = (GridView) view.findViewById(R.id.gridview_package);
		packageGridView.setAdapter(holidayAdapter);

		loadLayout = (LinearLayout) view.findViewById(R.id.layout_load);
		holidayDesText = (TextView) view.findViewById(R.id.textview_holidaydesc);
		yokaBtn = (Button) view.findViewById(R.id.btn_yaka);
		bannerLoadImg = (ImageView) view.findViewById(R.id.img_bannerload);

		// When the app supplies rule text, the first occurrence of a fixed two-character word is
		// colored red (the span runs from index to index + 2) and the text becomes clickable; with
		// no rule text the description stays unset and has no listener.
		if (!TextUtils.isEmpty(baseApp.getMenuRule())) {
			SpannableString ss = new SpannableString(baseApp.getMenuRule());
			int index = baseApp.getMenuRule().indexOf("\u767b\u5f55");
			if (index >= 0) {
				ss.setSpan(new ForegroundColorSpan(Color.RED), index, index + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holidayDesText.setText(ss);

			holidayDesText.setOnClickListener(new ViewClickListener());
		}
		yokaBtn.setOnClickListener(new ViewClickListener());

		packageGridView.setOnItemClickListener(new EmojiOnItemClickListener());

		// params comes from the base class, so it is cleared before this request's paging values
		// are added.
		params.clear();
		params.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		// The result comes back through handler as what 1 carrying an EmojiPackageListReturnBO.
		emojiRequestApi.querySpringEmoji(handler, params);// 获取节日资源

		// The banner result comes back through bannerHandler, which also starts the rotation.
		emojiRequestApi.querySpringBanner(bannerHandler);// 获取节日横幅

		mReceiver = new HolidayResDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(broadAction);
		// The overload taking RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from
		// delivering to this receiver; older versions use the plain registration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(mReceiver, filter);
		}

		// The adapter posts to itemHandler: what 0 carries toast text and what 1 carries a
		// download request as an EmojiOrderBO.
		holidayAdapter.setHandler(itemHandler);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 获取列表
				EmojiPackageListReturnBO packageReturnBo = (EmojiPackageListReturnBO) msg.obj;
				List<EmojiPackageBO> retData = packageReturnBo.content;
				// A null or empty page leaves the loading layout visible and the grid unchanged.
				if (retData != null && retData.size() > 0) {
					loadLayout.setVisibility(View.GONE);
					emojipackageList.addAll(retData);
					holidayAdapter.notifyDataSetChanged();

					// The column count is the item count halved and rounded up, so the items fill
					// two rows; for example, 5 packages give 2 + 1 = 3 columns.
					int numColums = emojipackageList.size() / 2;
					if (emojipackageList.size() % 2 > 0) {
						numColums++;
					}
					int columnWidth = 120;
					int spacingWidth = 20;

					// Column width depends on exact screen widths; any width below 720 other than
					// 540, 480 or 320 keeps the default of 120.
					if (BaseApplication.WIDTH_PIXELS >= 720) {
						columnWidth = 170;
					} else if (BaseApplication.WIDTH_PIXELS == 540) {
						columnWidth = 120;
					} else if (BaseApplication.WIDTH_PIXELS == 480) {
						columnWidth = 100;
					} else if (BaseApplication.WIDTH_PIXELS == 320) {
						columnWidth = 65;
					}
					// The grid is made exactly as wide as all its columns: 3 columns on a
					// 720-pixel screen give (170 + 20) * 3 = 570 pixels.
					LayoutParams params = new LayoutParams(
							(columnWidth + spacingWidth) * numColums,
							LayoutParams.WRAP_CONTENT);
					packageGridView.setLayoutParams(params);
					packageGridView.setColumnWidth(columnWidth);
					packageGridView.setHorizontalSpacing(spacingWidth);
					// NO_STRETCH keeps the columns at the set width instead of spreading them over
					// the grid's width.
					packageGridView.setStretchMode(GridView.NO_STRETCH);
					packageGridView.setNumColumns(numColums);
				}
				break;
			default:
				break;
			}
		}
	};

	private Handler bannerHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 获取横幅列表
				HolidayBannerReturnBO bannerReturnBo = (HolidayBannerReturnBO) msg.obj;
				List<HolidayBannerBO> retData = bannerReturnBo.content;
				// The adapter is built only when banners arrive; addAll appends, so earlier
				// entries in the list stay.
				if (retData != null && retData.size() > 0) {
					bannerLoadImg.setVisibility(View.GONE);
					holidayBannerList.addAll(retData);
					holidayGuideAdapter = new HolidayGuideAdapter(
							holidayBannerList, activity);
				}
				// Runs for every what 1 result, including an empty one, in which case no dots are
				// added.
				initGuideGallery();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * item操作的handler
	 */
	public Handler itemHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 提示信息
				// Shows the adapter's text; msg.obj must be non-null because toString is called on
				// it.
				Toast.makeText(activity, msg.obj.toString(), 0).show();
				break;
			case 1:// 下载
				EmojiOrderBO emojiOrderBo = (EmojiOrderBO) msg.obj;
				if (emojiOrderBo != null) {
					// Packages are matched by id, and only the first match is updated because the
					// break leaves the loop.
					for (int i = 0; i < emojipackageList.size(); i++) {
						EmojiPackageBO packageBo = emojipackageList.get(i);
						if (emojiOrderBo.id.equals(packageBo.id)) {
							// Copies the resource paths from the order into the grid item so the
							// receiver can later match the download by packagePath and unpack it.
							emojipackageList.get(i).packagePath = emojiOrderBo.packagePath;
							emojipackageList.get(i).xmlPath = emojiOrderBo.xmlPath;
							emojipackageList.get(i).iconPath = emojiOrderBo.iconPath;
							emojipackageList.get(i).staticDirectory = emojiOrderBo.staticDirectory;
							emojipackageList.get(i).dynamicDirectory = emojiOrderBo.dynamicDirectory;
							emojipackageList.get(i).resourceCount = emojiOrderBo.resourceCount;
							emojipackageList.get(i).isDownloading = true;

							// 删除zip文件
							String zipfilePath = StorageUtils.DIR_DOWNLOAD
									+ ClassTypeConvertUtil
											.getUrlFileName(emojiOrderBo.packagePath);
							File file = new File(zipfilePath);
							if (file.exists()) {
								file.delete();
							}
							// The service is started by its action; the extras carry request type
							// 6, the action to broadcast progress on, and the package URL that
							// later identifies the item.
							Intent dangleIntent = new Intent(
									"com.dalretra.dm.libaray.service.download.service.IDownloadService");
							dangleIntent.putExtra("type", 6);
							dangleIntent.putExtra("broad_action", broadAction);
							dangleIntent.putExtra("url",
									emojiOrderBo.packagePath);
							activity.startService(dangleIntent);

							holidayAdapter.notifyDataSetChanged();
							break;
						}
					}
				} else {
					Toast.makeText(activity, "\u6ca1\u6709\u76f8\u5173\u7684\u6570\u636e", 0).show();
				}
				break;
			}
		}
	};

	/**
	 * 广播处理
	 */
	public class HolidayResDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		private void handleIntent(Intent intent) {
			// Broadcasts carry the package URL, and cells are found by that URL as their view tag,
			// so item is null when the package's cell is not in the grid.
			if (intent != null && intent.getAction().equals(broadAction)) {// 广播类型
				int type = intent.getIntExtra("type", -1);// 请求处理类型
				String url = intent.getStringExtra("url");// 表情包下载地址
				View item = packageGridView.findViewWithTag(url);
				switch (type) {
				// Type 0 updates the speed and progress text on the visible cell only; nothing is
				// stored in the list.
				case 0:// 下载中
					if (item != null) {
						HolidayPacakgeViewHolder viewHolder = new HolidayPacakgeViewHolder(
								item);
						String speed = intent.getStringExtra("process_speed");// 下载速度
						String pos = intent.getStringExtra("process_progress");// 下载进度
						viewHolder.setData(url, speed, pos);
					}
					break;
				// Type 1 finds the package whose packagePath equals the URL, unpacks it, marks it
				// ordered ("1") and not downloading, then switches the visible cell to the
				// downloaded state.
				case 1:// 下载完成
					for (int i = 0; i < emojipackageList.size(); i++) {
						EmojiPackageBO packageBo = emojipackageList.get(i);
						if (packageBo != null && packageBo.packagePath != null
								&& packageBo.packagePath.equals(url)) {
							doAddEmojiZIP(packageBo);
							emojipackageList.get(i).isOrder = "1";
							emojipackageList.get(i).isDownloading = false;
							holidayAdapter.notifyDataSetChanged();

							if (item != null) {
								HolidayPacakgeViewHolder viewHolder = new HolidayPacakgeViewHolder(
										item);
								viewHolder
										.doChangeOperateStatus(
												activity,
												viewHolder.OPERATE_STATUS_HADDOWNLOAD);
							}
							break;
						}
					}
					break;
				// Type 6 switches the visible cell to the downloading state; type 9 only shows a
				// toast.
				case 6:// 开始下载
					if (item != null) {
						HolidayPacakgeViewHolder viewHolder = new HolidayPacakgeViewHolder(
								item);
						viewHolder
								.doChangeOperateStatus(
										activity,
										viewHolder.OPERATE_STATUS_DOWNLOADING);
					}
					break;
				case 9:// 下载失败
					Toast.makeText(activity, "\u4e0b\u8f7d\u5931\u8d25", 0).show();
					break;
				}
			}
		}
	}

	/**
	 * 添加已经下载好了的zip资源
	 */
	public void doAddEmojiZIP(EmojiPackageBO packageBo) {
		// The zip path is built the same way as in itemHandler: the download directory plus the
		// file name taken from packagePath.
		String zipfilePath = StorageUtils.DIR_DOWNLOAD
				+ ClassTypeConvertUtil.getUrlFileName(packageBo.packagePath);
		File file = new File(zipfilePath);
		CopyFileUtil copyFileUtil = CopyFileUtil.getInstance(activity);
		// Unzips into the shared resource directory; on success the package goes to
		// doUpdateDirectory, and on failure the zip is deleted so that a later attempt downloads
		// it again.
		boolean result = copyFileUtil.upZipFile(file,
				StorageUtils.DIR_RESOURCE);
		if (result) {
			doUpdateDirectory(packageBo);
		} else {
			Toast.makeText(activity, "\u6b64\u8d44\u6e90\u65e0\u6cd5\u4e0b\u8f7d\uff0c\u518d\u8bd5\u8bd5\u770b~", Toast.LENGTH_SHORT).show();
			file.delete();
		}
	}

	/**
	 * One listener serves both the description text and the button: the description is matched by
	 * id, and every other view opens the web page.
	 */
	class ViewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.textview_holidaydesc) {// 显示文本
				SharedPreferences preferences = activity
						.getSharedPreferences("app_common", Context.MODE_PRIVATE);
				// A saved phone number counts as a logged-in user and opens the user screen;
				// otherwise the login flow starts and its outcome goes to LoginCallBack.
				String phoneNumber = preferences.getString("phoneNumber", "");
				if (!TextUtils.isEmpty(phoneNumber)) {
					Intent intent = new Intent(activity, UserActivity.class);
					activity.startActivity(intent);
				} else {
					LoginService.login(activity, new LoginCallBack(), false);
				}

			} else {// 砸金蛋
				Intent intent = new Intent(activity, WebActivity.class);
				intent.putExtra("title", "\u7838\u91d1\u86cb");
				intent.putExtra("weburl", "http://wap.holiday.example/u.do?id=sd1");
				activity.startActivity(intent);
			}

		}

	}

	/**
	 * Only a successful login produces a toast; failures and registration responses are ignored.
	 */
	class LoginCallBack implements ILoginCallBack {

		public void onRegisterResponse(com.melvenia.loginsdk.bean.RegisterBean bean) {}
		@Override
		public void response(LoginBean bean) {
			if (bean != null && bean.isSuccess()) {
				ToastUtil
						.displayToast(activity, "\u4eb2\uff0c\u767b\u5f55\u6210\u529f\uff0c\u5feb\u53bb\u5206\u4eab\u8868\u60c5\u53c2\u52a0\u6d3b\u52a8\u5427~");
			}
		}

	}

	class EmojiOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			packageBo = emojipackageList.get(position);
			boolean isToDetail = true;
			MenuDirectoryXmlBO directoryXmlBo = null;
			// Browse opens directly only when the package is ordered and its directory entry has a
			// path: charletPath for chartlet packages, emojiPath for the others. Any missing piece
			// falls back to the detail screen. isOrder must be non-null because equals is called
			// on it.
			if (packageBo.isOrder.equals("1")) {// 已下载且资源存在时直接进入浏览
				directoryXmlBo = MenuDirectoryXmlBO
						.getEmojiTypeBOByTopic(packageBo);
				if (packageBo.isChartlet()) {
					if (directoryXmlBo != null
							&& !TextUtils.isEmpty(directoryXmlBo.charletPath)) {
						isToDetail = false;
					}
				} else {
					if (directoryXmlBo != null
							&& !TextUtils.isEmpty(directoryXmlBo.emojiPath)) {
						isToDetail = false;
					}
				}

			}

			if (isToDetail) {
				Intent intent = new Intent(activity, EmojiDetailActivity.class);
				intent.putExtra("itemObj", packageBo);
				// Started for a result with request code 1.
				activity.startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent(activity, EmojiBrowseActivity.class);
				intent.putExtra("itemObj", directoryXmlBo);
				activity.startActivity(intent);
			}
		}

	}

	/**
	 * 初始化轮换图片
	 */
	protected void initGuideGallery() {
		// Each call creates a new task and schedules it on the same Timer, first after 5 s and
		// then every 5 s.
		timeTaks = new ImageTimerTask();
		autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);
		// The watcher thread wakes every 1.5 s; if timeFlag is false it sets the task's
		// timeCondition and wakes the task. notifyAll needs the task's monitor, hence the
		// synchronized block.
		timeThread = new Thread() {
			@Override
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (timeTaks) {
						if (!timeFlag) {// 唤醒暂停的轮播任务
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
						}
					}
					timeFlag = true;
				}
			}
		};
		timeThread.start();
		guideGallery = (GuideGallery) view.findViewById(R.id.image_wall_gallery);
		guideGallery.setImageActivity(activity);
		// holidayGuideAdapter is set only when bannerHandler received banners.
		guideGallery.setAdapter(holidayGuideAdapter);
		guideGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery position indexes straight into holidayBannerList; only banners whose
				// canClick is 1 open their clickPath in the web screen.
				HolidayBannerBO bannerBo = holidayBannerList.get(position);
				if (bannerBo != null && bannerBo.canClick == 1) {
					Intent intent = new Intent(activity, WebActivity.class);
					intent.putExtra("title", "\u6f2b\u8d4f\u8868\u60c5");
					intent.putExtra("weburl", bannerBo.clickPath);
					activity.startActivity(intent);
				}

			}

		});
		LinearLayout pointLinear = (LinearLayout) view
				.findViewById(R.id.gallery_point_linear);
		// One dot per banner, with the first drawn as current to match the gallery's starting
		// item.
		for (int i = 0; i < holidayBannerList.size(); i++) {
			ImageView pointView = new ImageView(activity);
			LayoutParams layout = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout.setMargins(0, 0, 10, 0);
			pointView.setLayoutParams(layout);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinear.addView(pointView);
		}
	}

	/***
	 * 当选择改变时将点切换也切换
	 * 
	 * @param cur
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) view
				.findViewById(R.id.gallery_point_linear);
		// The local view shadows the field, which was already used just above to find the dot row.
		// positon changes only when both the old and the new dot exist, so a cur past the last dot
		// changes nothing.
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);

		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.feature_point);
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			positon = cur;
		}
	}

	public class ImageTimerTask extends TimerTask {
		/**
		 * Volatile because the watcher thread sets it while the Timer thread reads it.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				// While timeCondition is false, the Timer thread blocks in wait, which releases
				// the monitor so the watcher can notify it; the loop checks the flag again after
				// each wake.
				while (!timeCondition) {
					// 没有通知时暂停
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			// 选择下一张图片
			try {
				// The next position wraps around: with 3 banners, selected 0 goes to 1, 1 goes to
				// 2 and 2 goes to 0. Any exception, such as a gallery not yet set, skips this
				// tick.
				if (guideGallery.getSelectedItemPosition() < holidayBannerList
						.size() - 1) {
					gallerypisition = guideGallery.getSelectedItemPosition() + 1;
				} else {
					gallerypisition = 0;
				}
				// The position is posted to autoGalleryHandler instead of being applied here,
				// because the gallery must be changed on the handler's thread rather than on the
				// Timer thread.
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 自动轮播切换横幅
	 */
	Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				// Applies the position computed by ImageTimerTask.
				guideGallery.setSelection(message.getData().getInt("pos"));
				break;
			}
		}
	};
}
