/*
 * Shows a paged list of emoji packages for one query type, with a banner gallery as the list
 * header and a load-more footer. The constructor registers a receiver and calls initView, which
 * sends the first page query. Results come back as messages to handler, and later pages to
 * listViewLoadhandler; both append to emojiPackageList, which the adapter renders. A purchase
 * reported through itemHandler starts a download service, and the receiver follows that download
 * by url until it unzips the package and marks it ordered. A banner broadcast fills bannerList and
 * builds the gallery, which a timer task advances every five seconds through autoGalleryHandler.
 */
package com.dalretra.dm.emoji.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.loginsdk.sdk.ToastUtil;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.activity.EmojiBrowseActivity;
import com.dalretra.dm.emoji.activity.EmojiDetailActivity;
import com.dalretra.dm.emoji.activity.SearchActivity;
import com.dalretra.dm.emoji.adapter.StoreAdapter;
import com.dalretra.dm.emoji.adapter.StoreEmojiViewHolder;
import com.dalretra.dm.emoji.model.EmojiBannerBO;
import com.dalretra.dm.emoji.model.EmojiBannerReturnBO;
import com.dalretra.dm.emoji.model.EmojiOrderBO;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.EmojiPackageListReturnBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.CopyFileUtil;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.widget.guidegallery.EmojiGuideAdapter;
import com.dalretra.dm.libaray.widget.guidegallery.GuideGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

/**
 * 表情商店列表
 * 
 */
public class StoreChartletList extends BaseMenu {
	public View lvHeadLayout;
	public View lvFootLayout;
	public ProgressBar lvFootProgress;
	public TextView lvFoodTextView;
	public ListView emojiListView;
	public LinearLayout loadLayout;
	public ImageView toastImg;
	public TextView toastTextView;
	public StoreAdapter storeAdapter;
	public EmojiGuideAdapter guideGalleryAdapter;
	public GuideGallery guideGallery;

	/**
	 * Receives download broadcasts on broadAction as well as banner broadcasts, and is registered
	 * in the constructor.
	 */
	public EmojiDownloadReceiver mReceiver;

	/**
	 * Raw list position of the last tapped row with the header counted, so position 1 is package
	 * 0.
	 */
	public int currentPosition;

	public String emojiType;

	/**
	 * A 1-based page number sent as pageNum; doLoadMore raises it before each request, and the
	 * load handler lowers it again when that request fails or returns nothing.
	 */
	public int pageNum = 1;
	public int pageSize = 50;
	/**
	 * Copied into the adapter once in initView, so changing it afterwards does not reach
	 * storeAdapter.
	 */
	public boolean isNeedSortNum = false;

	/**
	 * Sent to the download service as broad_action and registered on the receiver as an action.
	 */
	public String broadAction = "com.dalretra.dm.emoji.Receiver.ResDownload";

	public EmojiPackageBO emojiPackageBo;

	// Gallery Variable
	public int positon = 0;
	/**
	 * The next gallery index chosen by the timer task: the selected position plus one, or 0 after
	 * the last banner.
	 */
	public int gallerypisition = 0;
	public Thread timeThread = null;
	/**
	 * Read by timeThread every 1.5 seconds; when it is false the thread releases a waiting timer
	 * task, and it is set back to true after each check.
	 */
	public boolean timeFlag = true;
	public boolean isExit = false;
	public ImageTimerTask timeTaks = null;
	/**
	 * A single Timer thread runs every ImageTimerTask that initGuideGallery schedules.
	 */
	public Timer autoGallery = new Timer();

	/**
	 * Handles the first page query: what 0 carries an error text in obj, and what 1 carries an
	 * EmojiPackageListReturnBO; it is bound to the looper of the thread that builds this object.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				toastImg.setBackgroundResource(R.drawable.emoji_load_fail);
				toastTextView.setText("\u4eb2\uff0c\u52a0\u8f7d\u5931\u8d25~" + msg.obj.toString());
				loadLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				EmojiPackageListReturnBO packageReturnBo = (EmojiPackageListReturnBO) msg.obj;
				List<EmojiPackageBO> retData = packageReturnBo.content;
				// A non-empty page shows the list and hides the status layout; a null or empty
				// page leaves the list hidden and shows the status layout instead.
				if (retData != null && retData.size() > 0) {
					emojiListView.setVisibility(View.VISIBLE);
					emojiPackageList.addAll(retData);
					storeAdapter.notifyDataSetChanged();
					loadLayout.setVisibility(View.GONE);
				} else {
					toastImg.setBackgroundResource(R.drawable.emoji_load_fail);
					toastTextView.setText("\u4eb2\uff0c\u6ca1\u6709\u76f8\u5173\u7684\u6570\u636e~");
					loadLayout.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * Given to the adapter for item actions: what 0 shows obj as a toast, and what 1 carries the
	 * EmojiOrderBO of a completed purchase.
	 */
	public Handler itemHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:// 购买成功，准备下载
				ToastUtil.displayToast(activity, "\u8d2d\u4e70\u6210\u529f\uff0c\u51c6\u5907\u4e0b\u8f7d");
				EmojiOrderBO emojiOrderBo = (EmojiOrderBO) msg.obj;
				if (emojiOrderBo != null) {
					for (int i = 0; i < emojiPackageList.size(); i++) {
						EmojiPackageBO packageBo = (EmojiPackageBO) emojiPackageList
								.get(i);
						// Matches by package id, and the inner break stops at the first match; the
						// download paths that the order returned are copied onto the listed
						// package.
						if (emojiOrderBo.id.equals(packageBo.id)) {
							emojiPackageList.get(i).packagePath = emojiOrderBo.packagePath;
							emojiPackageList.get(i).xmlPath = emojiOrderBo.xmlPath;
							emojiPackageList.get(i).iconPath = emojiOrderBo.iconPath;
							emojiPackageList.get(i).staticDirectory = emojiOrderBo.staticDirectory;
							emojiPackageList.get(i).dynamicDirectory = emojiOrderBo.dynamicDirectory;
							emojiPackageList.get(i).resourceCount = emojiOrderBo.resourceCount;
							emojiPackageList.get(i).isDownloading = true;

							// 如果下载目录下存在该订购包，则删除
							String zipfilePath = StorageUtils.DIR_DOWNLOAD
									+ ClassTypeConvertUtil
											.getUrlFileName(emojiOrderBo.packagePath);
							// A zip already in the download folder under the same file name is
							// deleted before the download is queued.
							File file = new File(zipfilePath);
							if (file.exists()) {
								file.delete();
							}
							Intent downloadIntent = new Intent(
									"com.dalretra.dm.libaray.service.download.service.IDownloadService");
							downloadIntent.putExtra("type", 6);// 将加入下载队列
							downloadIntent.putExtra("broad_action", broadAction);
							downloadIntent.putExtra("url",
									emojiOrderBo.packagePath);
							activity.startService(downloadIntent);
							storeAdapter.notifyDataSetChanged();
							break;
						}
					}
				} else {
					Toast.makeText(activity, "\u6ca1\u6709\u76f8\u5173\u7684\u6570\u636e", Toast.LENGTH_SHORT)
							.show();
				}

				break;
			}
		}
	};

	// Gallery auto handler
	Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				// Runs on this handler's thread, because the timer task that sends the message
				// runs on the Timer's own thread.
				guideGallery.setSelection(message.getData().getInt("pos"));
				break;
			}
		}
	};

	public StoreChartletList(ViewGroup rootView, Activity activity,
			BaseApplication baseApp, int id, String emojiType) {
		super(rootView, activity, baseApp, id);
		this.emojiType = emojiType;
		mReceiver = new EmojiDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(broadAction);
		filter.addAction(StoreEmojiMenu.ACTION_INTENT_BANNER);
		// From TIRAMISU on, a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(mReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(mReceiver, filter);
		}

		// Relies on emojiPackageList already existing; field initializers run before the
		// constructor body even though that field is declared further down.
		initView();
	}

	/**
	 * 初始化view及数据
	 */
	private void initView() {
		loadLayout = (LinearLayout) view.findViewById(R.id.layout_load);
		toastImg = (ImageView) view.findViewById(R.id.img_toast);
		toastTextView = (TextView) view.findViewById(R.id.textview_toast);

		lvFootLayout = LayoutInflater.from(activity).inflate(
				R.layout.widget_listview_foot, null);
		lvFootProgress = (ProgressBar) lvFootLayout
				.findViewById(R.id.listview_foot_progress);
		lvFoodTextView = (TextView) lvFootLayout
				.findViewById(R.id.listview_foot_more_tv);
		lvFootProgress.setVisibility(View.GONE);
		// Tapping the footer also loads the next page, in addition to the scroll-to-end trigger.
		lvFootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLoadMore();
			}
		});

		lvHeadLayout = LayoutInflater.from(activity).inflate(
				R.layout.widget_guidegallery, null);

		emojiListView = (ListView) view.findViewById(R.id.listview_emoji);
		emojiListView.setVisibility(View.GONE);
		// The header and the footer each take one list position, so package i sits at position i +
		// 1 and the footer comes right after the last package.
		emojiListView.addFooterView(lvFootLayout);
		emojiListView.addHeaderView(lvHeadLayout);
		emojiListView.setOnItemClickListener(new ListItemClickListener());
		storeAdapter = new StoreAdapter(activity, baseApp, emojiPackageList);
		storeAdapter.isNeedSortNum = isNeedSortNum;
		emojiListView.setAdapter(storeAdapter);
		storeAdapter.notifyDataSetChanged();

		storeAdapter.setHandler(itemHandler);
		emojiListView.setOnScrollListener(new ListScrollListener());

		params = new ArrayList<>();
		params.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("queryType", emojiType));
		// Without a network no query is sent; the offline text is shown and the list stays hidden.
		if (NetWorkUtil.isNetworkAvailable(activity)) {
			toastImg.setBackgroundResource(R.drawable.emoji_loading);
			toastTextView.setText("\u4eb2\uff0c\u6211\u6b63\u5728\u52aa\u529b\u52a0\u8f7d~");
			emojiRequestApi.doQueryChartletList(handler, params);
		} else {
			toastImg.setBackgroundResource(R.drawable.emoji_load_fail);
			toastTextView.setText("\u4eb2\uff0c\u65e0\u6cd5\u8fde\u63a5\u5230\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e~");
		}
	}

	/**
	 * @Description 加载图片画廊
	 */
	protected void initGuideGallery() {
		// 自动滚动图片
		timeTaks = new ImageTimerTask();
		// The first advance comes after five seconds and then repeats every five seconds; each
		// call of this method schedules its own task, starts its own thread and appends one dot
		// per banner.
		autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);
		timeThread = new Thread() {
			@Override
			public void run() {
				// Loops every 1.5 seconds until isExit is true; an interrupt only prints a trace,
				// and the loop goes on.
				while (isExit == false) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Locks the task's monitor so that notifyAll can wake a run that is waiting on
					// it.
					synchronized (timeTaks) {
						if (timeFlag == false) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
						}
					}
					timeFlag = true;
				}
			}
		};
		timeThread.start();

		// 设置适配器
		guideGalleryAdapter = new EmojiGuideAdapter(bannerList, activity);
		guideGallery = (GuideGallery) lvHeadLayout.findViewById(R.id.image_wall_gallery);
		guideGallery.setImageActivity(activity);
		guideGallery.setAdapter(guideGalleryAdapter);
		guideGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						EmojiBannerBO bannerBo = bannerList.get(position);
						// 横幅关联表情包
						if (bannerBo.cEmojiList != null) {
							EmojiPackageBO emojiPackageBo = bannerBo.cEmojiList;
							boolean isToDetail = true;
							MenuDirectoryXmlBO directoryXmlBo = null;
							// Only an ordered package ("1") with local resources opens the
							// browser: chartlet packages need charletPath, and the others need
							// emojiPath. Anything else opens the detail page; for example, an
							// ordered chartlet with an empty charletPath goes to detail.
							if (emojiPackageBo.isOrder.equals("1")) {
								directoryXmlBo = MenuDirectoryXmlBO
										.getEmojiTypeBOByTopic(emojiPackageBo);

								if (emojiPackageBo.isChartlet()) {
									if (directoryXmlBo == null
											|| TextUtils
													.isEmpty(directoryXmlBo.charletPath)) {// 如果本地资源没有就去详情页面
										isToDetail = true;
									} else {
										isToDetail = false;
									}
								} else {
									if (directoryXmlBo == null
											|| TextUtils
													.isEmpty(directoryXmlBo.emojiPath)) {// 如果本地资源没有就去详情页面
										isToDetail = true;
									} else {
										isToDetail = false;
									}
								}
							}
							if (isToDetail) {
								// 跳转到详情页面
								Intent intent = new Intent(activity,
										EmojiDetailActivity.class);
								intent.putExtra("itemObj", emojiPackageBo);
								activity.startActivityForResult(intent, 1);
							} else {
								// 跳转到浏览表情
								Intent intent = new Intent(activity,
										EmojiBrowseActivity.class);
								intent.putExtra("itemObj", directoryXmlBo);
								activity.startActivity(intent);
							}
						}
						// 关键字
						else {
							// A banner without a linked package opens search with its keyword.
							Intent intent = new Intent(activity,
									SearchActivity.class);
							intent.putExtra("keyword", bannerBo.keyword);
							activity.startActivity(intent);
						}
					}

				});

		LinearLayout pointLinear = (LinearLayout) lvHeadLayout
				.findViewById(R.id.gallery_point_linear);
		// Adds one dot per banner with a 10-pixel right margin; dot 0 starts highlighted, which
		// matches positon's initial value of 0.
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView pointView = new ImageView(activity);

			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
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

	/**
	 * Moves the highlight from the dot at positon to the dot at cur and then stores cur; if either
	 * dot is missing, nothing changes, positon included.
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) this.view
				.findViewById(R.id.gallery_point_linear);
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

	/**
	 * @Description 加载更多的方法
	 */
	private void doLoadMore() {
		if (NetWorkUtil.isNetworkAvailable(activity)) {
			pageNum++;
			lvFootProgress.setVisibility(View.VISIBLE);
			lvFoodTextView.setText(R.string.loading_data);

			// The same three keys are sent again, with the new page number.
			params.clear();
			params.add(new BasicNameValuePair("pageNum", String
					.valueOf(pageNum)));
			params.add(new BasicNameValuePair("pageSize", String
					.valueOf(pageSize)));
			params.add(new BasicNameValuePair("queryType", emojiType));
			emojiRequestApi.doQueryChartletList(listViewLoadhandler, params);
		} else {
			Toast.makeText(activity, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载更多的处理方法
	 */
	private Handler listViewLoadhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A failed request rolls the page number back, so the next load asks for the same
				// page again; the floor of 1 keeps the first page valid.
				if (pageNum > 1) {
					pageNum--;
				}
				break;
			case 1:
				if (lvFootProgress.getVisibility() == View.VISIBLE) {
					lvFootProgress.setVisibility(View.GONE);
					lvFoodTextView.setText(R.string.loading_more);
				}
				EmojiPackageListReturnBO packageReturnBo = (EmojiPackageListReturnBO) msg.obj;
				List<EmojiPackageBO> retData = packageReturnBo.content;
				if ((retData != null) && (retData.size() > 0)) {
					emojiPackageList.addAll(retData);
				} else {
					// An empty page rolls pageNum back: if page 3 returns nothing, pageNum becomes
					// 2, and the next load asks for page 3 again.
					lvFoodTextView.setText(R.string.no_more_data);
					if (pageNum > 1) {
						pageNum--;
					}
				}
				storeAdapter.notifyDataSetChanged();
				// Also hides the status layout in case the first page left it showing.
				loadLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * ListView 绑定事件
	 */
	class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// 位置0为头部画廊，列表项从1开始
			if (position < 1 || position - 1 >= emojiPackageList.size()) {
				// Ignores the header at position 0 and the footer; with 50 packages the footer
				// sits at position 51, where 51 - 1 = 50 fails the bound.
				return;
			}
			currentPosition = position;
			emojiPackageBo = emojiPackageList.get(position - 1);
			// 跳转
			Intent intent = new Intent(activity, EmojiDetailActivity.class);
			intent.putExtra("itemObj", emojiPackageBo);
			// Started through the parent activity, so that activity receives the result with
			// request code 1.
			activity.getParent().startActivityForResult(intent, 1);// 跳转到详情中
		}
	}

	/**
	 * ListView 滚动监听事件
	 */
	class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Index of the last row on screen, with the header and footer counted as rows.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// If the adapter counts n packages, the rows are the header at 0, packages at 1..n and
			// the footer at n + 1, so lastIndex is the footer's position; for example, 50 packages
			// give 51. Loading starts once scrolling stops with the footer as the last visible
			// row.
			int itemsLastIndex = storeAdapter.getCount();
			// 数据集最后一项的索引
			int lastIndex = itemsLastIndex + 1;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex) {
				doLoadMore();
			}
		}

	}

	private int visibleLastIndex = 0;

	/**
	 * Unzips into the resource folder; on success the local directory is updated, and on failure
	 * the zip is deleted.
	 */
	public void doAddEmojiZIP(EmojiPackageBO packageBo) {
		String zipfilePath = StorageUtils.DIR_DOWNLOAD
				+ ClassTypeConvertUtil.getUrlFileName(packageBo.packagePath);
		File file = new File(zipfilePath);
		CopyFileUtil copyFileUtil = CopyFileUtil.getInstance(activity);
		boolean result = copyFileUtil.upZipFile(file,
				StorageUtils.DIR_RESOURCE);
		if (result) {
			doUpdateDirectory(packageBo);
		} else {
			Toast.makeText(activity, "\u6b64\u8d44\u6e90\u65e0\u6cd5\u4e0b\u8f7d\uff0c\u518d\u8bd5\u8bd5\u770b~", Toast.LENGTH_SHORT).show();
			file.delete();
		}
	}

	public class EmojiDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		private void handleIntent(Intent intent) {
			if (intent != null) {
				if (intent.getAction().equals(broadAction)) {
					int type = intent.getIntExtra("type", -1);
					String url = intent.getStringExtra("url");
					// Rows are looked up by a tag equal to the download url; when no row in the
					// list holds that tag, the result is null and only the data is updated.
					View item = emojiListView.findViewWithTag(url);
					switch (type) {
					case 0: // 进度更新
						if (item != null) {
							StoreEmojiViewHolder viewHolder = new StoreEmojiViewHolder(
									item);
							viewHolder
									.setData(
											url,
											intent.getStringExtra("process_speed"),
											intent.getStringExtra("process_progress"));
						}
						break;
					case 6: // 开始下载
						if (item != null) {
							StoreEmojiViewHolder viewHolder = new StoreEmojiViewHolder(
									item);
							viewHolder
									.doChangeOperateStatus(
											activity,
											viewHolder.OPERATE_STATUS_DOWNLOADING);
						}
						break;
					case 1: // 下载主题成功,应该在此更新列表项的状态
						// A finished download is matched by packagePath against url, not by id;
						// the first match is unzipped, marked ordered and flagged as no longer
						// downloading.
						for (int i = 0; i < emojiPackageList.size(); i++) {
							EmojiPackageBO packageBo = (EmojiPackageBO) emojiPackageList
									.get(i);
							if (packageBo != null && packageBo.packagePath != null
									&& packageBo.packagePath.equals(url)) {
								doAddEmojiZIP(packageBo);
								emojiPackageList.get(i).isOrder = "1";
								emojiPackageList.get(i).isDownloading = false;
								storeAdapter.notifyDataSetChanged();

								if (item != null) {
									StoreEmojiViewHolder viewHolder = new StoreEmojiViewHolder(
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
					case 9:// 下载失败
						Toast.makeText(activity, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} else if (intent.getAction().equals(
						StoreEmojiMenu.ACTION_INTENT_BANNER)) {
					// A null or empty banner list leaves the gallery unbuilt.
					EmojiBannerReturnBO bannerReturnBo = (EmojiBannerReturnBO) intent
							.getSerializableExtra("EmojiBannerReturnBO");
					List<EmojiBannerBO> retData = bannerReturnBo.content;
					if (retData != null && retData.size() > 0) {
						bannerList = retData;
						initGuideGallery();
						guideGalleryAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Passed to storeAdapter in initView and appended to by both page handlers, each of which then
	 * calls notifyDataSetChanged.
	 */
	public List<EmojiPackageBO> emojiPackageList = new ArrayList<EmojiPackageBO>();

	// Gallery variable
	public List<EmojiBannerBO> bannerList = new ArrayList<EmojiBannerBO>();

	public class ImageTimerTask extends TimerTask {
		/**
		 * While this is false, run blocks on the task's monitor until timeThread sets it to true
		 * and notifies.
		 */
		public volatile boolean timeCondition = true;

		public void run() {

			synchronized (this) {
				// wait releases the monitor so timeThread's synchronized block can enter and
				// notify, and the loop checks the flag again after each wake.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}

			try {
				// Wraps around: with 3 banners, a selection of 0 gives 1, 1 gives 2, and 2 gives
				// 0.
				if (guideGallery.getSelectedItemPosition() < bannerList.size() - 1) {
					gallerypisition = guideGallery.getSelectedItemPosition() + 1;
				} else {
					gallerypisition = 0;
				}
				// The index is posted to autoGalleryHandler instead of being applied here, because
				// this code runs on the Timer thread.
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
}
