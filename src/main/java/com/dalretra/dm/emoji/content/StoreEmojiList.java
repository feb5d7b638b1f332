/*
 * Shows a paged list of emoji packages for one query type, with a banner gallery as its list
 * header and a "load more" row as its footer, and starts and follows package downloads.
 * Construction registers a receiver, builds the views and requests page one; the request handlers
 * then fill emojiPackageList, which StoreAdapter renders. A purchase reported through itemHandler
 * starts the download service, whose broadcasts come back to EmojiDownloadReceiver to update rows
 * and unzip finished packages. Banner data also arrives by broadcast and starts the auto-scrolling
 * gallery, driven by a Timer task, a helper thread and autoGalleryHandler.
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

public class StoreEmojiList extends BaseMenu {

	// 记载格式化后的数据
	public List<EmojiPackageBO> emojiPackageList;
	/**
	 * Starts empty and is replaced by the received list when banner data arrives; initGuideGallery
	 * must run after that so its adapter and dots use the new list.
	 */
	public List<EmojiBannerBO> bannerList;
	public StoreAdapter storeAdapter;
	public GuideGallery guideGallery;
	public EmojiGuideAdapter guideGalleryAdapter;
	public ListView emojiListView;
	/**
	 * Page of the last load-more request; it is stepped back when that page fails or comes back
	 * empty, so the same page is asked for again.
	 */
	public int pageNum = 1;
	public int pageSize = 50;
	/**
	 * Copied into storeAdapter only once in initView, so a change after construction does not
	 * reach the adapter.
	 */
	public boolean isNeedSortNum = false;
	/**
	 * Adapter position of the last visible row, including header and footer, as last reported by
	 * onScroll.
	 */
	private int visibleLastIndex = 0;
	public int currentPosition;
	public EmojiPackageBO emojiPackageBo;
	public String emojiType; // 表情类型
	// 广播接收者
	public EmojiDownloadReceiver mReceiver = new EmojiDownloadReceiver();
	/**
	 * Passed to the download service as broad_action, so the service's progress and result
	 * broadcasts for these downloads reach mReceiver.
	 */
	public String broadAction = "com.dalretra.dm.emoji.Receiver.ResDownload";
	public LinearLayout loadLayout; // loadView
	public ImageView toastImg;
	public TextView toastTextView;

	public View lvFootLayout;
	public ProgressBar lvFootProgress;
	public TextView lvFoodTextView;
	public View lvHeadLayout;
	/**
	 * Index of the highlighted banner dot, used by changePointView to clear the old highlight.
	 */
	public int positon = 0;
	public int gallerypisition = 0;
	
	public Thread timeThread = null;
	/**
	 * Read and reset by timeThread; see initGuideGallery for how it wakes the timer task.
	 */
	public boolean timeFlag = true;
	
	/**
	 * Only ever read here, so timeThread's loop runs until the process ends unless this is set to
	 * true.
	 */
	public boolean isExit = false;
	public ImageTimerTask timeTaks = null;
	public Timer autoGallery = new Timer();

	public StoreEmojiList(ViewGroup viewGroup, Activity activity,
			BaseApplication baseApp, int layoutRes, String emojiType) {
		super(viewGroup, activity, baseApp, layoutRes);
		this.emojiType = emojiType;
		emojiPackageList = new ArrayList<EmojiPackageBO>();
		bannerList = new ArrayList<EmojiBannerBO>();
		// 注册广播接收者
		IntentFilter filter = new IntentFilter();
		// One receiver handles both download broadcasts and the banner data broadcast;
		// handleIntent tells them apart by action.
		filter.addAction(this.broadAction);
		filter.addAction(StoreEmojiMenu.ACTION_INTENT_BANNER);
		// From Android 13 the not-exported flag keeps broadcasts from other apps away from this
		// receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(this.mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(this.mReceiver, filter);
		}
		// Must come after super(), which supplies view; it ends by sending the first list request.
		initView();
	}

	private void initView() {
		loadLayout = (LinearLayout) view.findViewById(R.id.layout_load);
		toastImg = (ImageView) view.findViewById(R.id.img_toast);
		toastTextView = (TextView) view.findViewById(R.id.textview_toast);

		// Inflated with no parent because ListView wraps footers and headers in its own layout
		// params.
		lvFootLayout = LayoutInflater.from(activity).inflate(
				R.layout.widget_listview_foot, null);
		lvFootProgress = (ProgressBar) lvFootLayout
				.findViewById(R.id.listview_foot_progress);
		lvFoodTextView = (TextView) lvFootLayout
				.findViewById(R.id.listview_foot_more_tv);
		lvFootProgress.setVisibility(View.GONE);
		// A tap on the footer asks for the next page, the same as scrolling to the end.
		lvFootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doLoadMore();
			}
		});

		lvHeadLayout = LayoutInflater.from(activity).inflate(
				R.layout.widget_guidegallery, null);

		emojiListView = (ListView) view.findViewById(R.id.listview_emoji);
		emojiListView.setVisibility(ListView.GONE);
		emojiListView.addFooterView(lvFootLayout);
		// With the header at position 0 and the footer after the data, data row i sits at adapter
		// position i + 1; item clicks and the scroll check both rely on this offset.
		emojiListView.addHeaderView(lvHeadLayout);
		emojiListView.setOnItemClickListener(new ListItemClickListener());
		storeAdapter = new StoreAdapter(activity, baseApp, emojiPackageList);
		storeAdapter.isNeedSortNum = isNeedSortNum;
		emojiListView.setAdapter(storeAdapter);
		storeAdapter.notifyDataSetChanged();
		storeAdapter.setHandler(itemHandler);
		emojiListView.setOnScrollListener(new ListScrollListener());

		// Runs on every construction, so the list starts loading as soon as the menu is built.
		doRequestList();
	}

	/**
	 * 
	 * 方法作用：获取请求列表
	 */
	private void doRequestList() {
		// 清空列表数据
		emojiPackageList.clear();
		// Always requests page one into a fresh params list; doLoadMore later clears and reuses
		// this same list for the following pages.
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("pageNum", String.valueOf(1)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("queryType", emojiType));
		// With no network nothing is requested and only the failure text is shown, leaving the
		// list hidden.
		if (NetWorkUtil.isNetworkAvailable(activity)) {
			toastImg.setBackgroundResource(R.drawable.emoji_loading);
			toastTextView.setText("亲，我正在努力加载~");
			emojiRequestApi.doGetRegularEmojiList(handler, params);
		} else {
			toastImg.setBackgroundResource(R.drawable.emoji_load_fail);
			toastTextView.setText("亲，无法连接到网络，请检查网络配置~");
		}
	}

	/**
	 * Intended to run once banners have arrived: the dots below are built from bannerList's
	 * current size.
	 */
	protected void initGuideGallery() {
		// First tick after 5 seconds, then one every 5 seconds, each moving the gallery one banner
		// forward.
		timeTaks = new ImageTimerTask();
		autoGallery.scheduleAtFixedRate(timeTaks, 5000L, 5000L);
		
		// Every 1.5 seconds, if timeFlag has been cleared, this sets timeCondition and wakes the
		// timer task that may be waiting on timeTaks; timeFlag is then set back to true so one
		// clear gives one wake-up.
		timeThread = new Thread(){
			@Override
			public void run() {
				while(!isExit){
					try {
						Thread.sleep(1500l);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Locks timeTaks because notifyAll needs its monitor, the same one the task
					// holds while waiting.
					synchronized (timeTaks) {
						if(!timeFlag){
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
						}
					}
					timeFlag = true;
				}
				
			}
			
		};
		timeThread.start();
		
		// Built here rather than in initView because it needs the received banner list.
		guideGalleryAdapter = new EmojiGuideAdapter(bannerList, activity);
		guideGallery = (GuideGallery) lvHeadLayout
				.findViewById(R.id.image_wall_gallery);
		guideGallery.setImageActivity(activity);
		guideGallery.setAdapter(guideGalleryAdapter);

		guideGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				EmojiBannerBO bannerBo = bannerList.get(position);
				// A banner either carries a package or, when cEmojiList is null, a search keyword.
				if(bannerBo.cEmojiList != null){//是资源包
					EmojiPackageBO emojiPackageBo = bannerBo.cEmojiList;
	
					MenuDirectoryXmlBO directoryXmlBo = null;
					boolean isToDetail = true; //是否进入表情详情页
					// A package already ordered and unpacked opens straight in the browser;
					// anything else, including an ordered package whose directory path is still
					// empty, goes to the detail page.
					if(emojiPackageBo.isOrder.equals("1")){//已经下载的
						directoryXmlBo = MenuDirectoryXmlBO.getEmojiTypeBOByTopic(emojiPackageBo);
						if(emojiPackageBo.isChartlet()){//是表情贴
							if(directoryXmlBo != null && !TextUtils.isEmpty(directoryXmlBo.charletPath)){//资源已经下载完并可以使用
								isToDetail = false;
							}
						}else{
							if(directoryXmlBo != null && !TextUtils.isEmpty(directoryXmlBo.emojiPath)){//资源已经下载完并可以使用
								isToDetail = false;
							}
						}
					}
					if(isToDetail){
						Intent intent = new Intent(activity, EmojiDetailActivity.class);
						intent.putExtra("itemObj", emojiPackageBo);
						activity.startActivityForResult(intent, 1);
					}else{
						Intent intent = new Intent(activity,
								EmojiBrowseActivity.class);
						intent.putExtra("itemObj", directoryXmlBo);
						activity.startActivity(intent);
					}
	
				}else{
					// Keyword banners open the search screen with that keyword.
					Intent intent = new Intent(activity,SearchActivity.class);
					intent.putExtra("keyword", bannerBo.keyword);
					activity.startActivity(intent);
				}

			}
		});
		
		// One dot per banner, 10 pixels apart, with the first one highlighted to match the
		// gallery's first item.
		LinearLayout pointLinear = (LinearLayout) lvHeadLayout.findViewById(R.id.gallery_point_linear);
		ImageView pointView;
		LinearLayout.LayoutParams layout;
		for (int i = 0; i < bannerList.size(); i++) {
			pointView = new ImageView(activity);
			layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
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
	 * 方法作用：guidegallery改变position
	 * @param cur
	 */
	public void changePointView(int cur){
		// Looks the dot row up inside view, so the gallery header must be attached there for this
		// to find it.
		LinearLayout pointLinear = (LinearLayout) this.view
				.findViewById(R.id.gallery_point_linear);
		// Both the old and new dots must exist; for an index past the last dot nothing changes and
		// positon keeps its old value.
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
	 * 
	 * 方法作用：listview的加载
	 */
	private void doLoadMore() {
		// pageNum moves forward before the request; listViewLoadhandler moves it back if the page
		// fails or is empty.
		if (NetWorkUtil.isNetworkAvailable(activity)) {
			pageNum++;
			lvFootProgress.setVisibility(View.VISIBLE);
			lvFoodTextView.setText(R.string.loading_data);
			// Reuses the params list that doRequestList created, replacing only the page number.
			params.clear();
			params.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
			params.add(new BasicNameValuePair("queryType", emojiType));
			emojiRequestApi.doGetRegularEmojiList(listViewLoadhandler, params);
		} else {
			Toast.makeText(activity, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Result of the first-page request: what 0 is a failure with a message in obj, what 1 a
	 * returned package list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Appends the server's message to the failure text and keeps the loading panel
			// visible.
			case 0:
				toastImg.setBackgroundResource(R.drawable.emoji_load_fail);
				toastTextView.setText("亲，加载失败~" + msg.obj.toString());
				loadLayout.setVisibility(LinearLayout.VISIBLE);
				break;
			case 1:
				final EmojiPackageListReturnBO packageReturnBo = (EmojiPackageListReturnBO) msg.obj;
				final List<EmojiPackageBO> retData = packageReturnBo.content;
				// The list view stays hidden until a non-empty first page arrives; an empty page
				// shows the no-data text instead.
				if (retData != null && retData.size() > 0) {
					emojiListView.setVisibility(ListView.VISIBLE);
					emojiPackageList.addAll(retData);
					storeAdapter.notifyDataSetChanged();
					loadLayout.setVisibility(LinearLayout.GONE);
				}else{
					toastImg.setBackgroundResource(R.drawable.emoji_load_fail);
					toastTextView.setText("亲，没有相关的数据~");
					loadLayout.setVisibility(LinearLayout.VISIBLE);
				}
				break;

			}
		}
	};

	/**
	 * Receives results from StoreAdapter's rows; what 1 carries the order for a purchased package.
	 */
	public Handler itemHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ToastUtil.displayToast(activity, "购买成功，准备下载");
				EmojiOrderBO emojiOrderBo = (EmojiOrderBO) msg.obj;
				// Matches the order to its row by id and copies the download paths onto it, so the
				// success broadcast can later find the row by packagePath.
				if(emojiOrderBo != null){
					for(int i=0; i< emojiPackageList.size(); i++){
						EmojiPackageBO  packageBo = emojiPackageList.get(i);
						if(emojiOrderBo.id.equals(packageBo.id)){
							//生成ZIP的路径
							emojiPackageList.get(i).packagePath = emojiOrderBo.packagePath;
							emojiPackageList.get(i).xmlPath = emojiOrderBo.xmlPath;
							emojiPackageList.get(i).iconPath = emojiOrderBo.iconPath;
							emojiPackageList.get(i).staticDirectory = emojiOrderBo.staticDirectory;
							emojiPackageList.get(i).dynamicDirectory = emojiOrderBo.dynamicDirectory;
							emojiPackageList.get(i).resourceCount = emojiOrderBo.resourceCount;
							
							//设置该资源包已经在下载
							emojiPackageList.get(i).isDownloading = true;
							
							//添加下载
							String zipfilePath = StorageUtils.DIR_DOWNLOAD + ClassTypeConvertUtil.getUrlFileName(emojiOrderBo.packagePath); //获取在手机上的路径
							// Any earlier file at the download path is removed so the service
							// writes a fresh zip.
							File file = new File(zipfilePath);
							if (file.exists()) {
								file.delete();
							}
							
							//调用下载
							Intent service = new Intent("com.dalretra.dm.libaray.service.download.service.IDownloadService");//new一个Intent对象，并指定Service 
							// The service is told the type, the URL to fetch and the action to
							// report on; its reports arrive in EmojiDownloadReceiver.
							service.putExtra("type", 6);
							service.putExtra("broad_action", broadAction);
							service.putExtra("url", emojiOrderBo.packagePath);
							activity.startService(service);
							storeAdapter.notifyDataSetChanged();
							// Only the first row with this id starts a download.
							break;
						}
					}
				}else{
					Toast.makeText(activity, "没有相关的数据", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * Created when this object is built, so the timer task's position updates run on that thread
	 * rather than on the Timer's thread.
	 */
	Handler autoGalleryHandler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				guideGallery.setSelection(message.getData().getInt("pos"));
				break;
			}
		}
	};
	
	/**
	 * Result of a load-more request.
	 */
	private Handler listViewLoadhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// On failure the page counter is stepped back (never below 1), so the next attempt
				// asks for the same page: a failed page 3 resets pageNum to 2 and the next load
				// asks for 3 again.
				if (pageNum > 1) {
					pageNum--;
				}
				break;
			// Hides the footer spinner first whatever the outcome.
			case 1:
				if (lvFootProgress.getVisibility() == View.VISIBLE) {
					lvFootProgress.setVisibility(View.GONE);
					lvFoodTextView.setText(R.string.loading_more);
				}

				final EmojiPackageListReturnBO packageReturnBo = (EmojiPackageListReturnBO) msg.obj;
				final List<EmojiPackageBO> retData = packageReturnBo.content;
				if (retData != null && retData.size() > 0) {
					emojiPackageList.addAll(retData);
				}else{
					// An empty page shows "no more data" and also steps pageNum back, so a later
					// load repeats the same page.
					lvFoodTextView.setText(R.string.no_more_data);
					if (pageNum > 1) {
						pageNum--;
					}
				}
				storeAdapter.notifyDataSetChanged();
				loadLayout.setVisibility(LinearLayout.GONE);
				break;
			}
		}
	};

	/**
	 * Opens the detail page for a data row; the header at position 0 is ignored.
	 */
	class ListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			if (position < 1) {
				return;
			}
			currentPosition = position;
			// Subtracts one for the header: position 3 is emojiPackageList index 2.
			emojiPackageBo = emojiPackageList.get(position - 1);
			Intent intent = new Intent(activity, EmojiDetailActivity.class);
			intent.putExtra("itemObj", emojiPackageBo);
			activity.getParent().startActivityForResult(intent, 1);
		}
	}


	class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Records the adapter position of the last visible row; onScrollStateChanged compares
			// it when scrolling stops.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 判断是否滚动到底部
			int itemsLastIndex = storeAdapter.getCount(); // 数据集最后一项的索引
			// The footer sits at getCount() + 1 because the header takes position 0: with 50
			// packages the footer is position 51.
			int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
			// Loads more only when scrolling has stopped with the footer as the last visible row.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
				doLoadMore();
			}
		}
	}

	/**
	 * 内部类：定义一个自定义的 BroastcastReceiver 子类
	 */
	public class EmojiDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			this.handleIntent(intent);
		}

		/**
		 * Rows are found by their view tag, which must equal the download URL; a row scrolled out
		 * of view yields null and only the data is updated.
		 */
		private void handleIntent(Intent intent) {
			if (intent != null) {
				if(intent.getAction().equals(broadAction)){
					int type = intent.getIntExtra("type", -1);
					String url = intent.getStringExtra("url");
					View item = emojiListView.findViewWithTag(url);
					switch (type) {
					// Progress updates go straight to the visible row's holder and skip
					// notifyDataSetChanged.
					case 0: // 下载进度（速度）
						if(item != null){
							StoreEmojiViewHolder viewHolder = new StoreEmojiViewHolder(item);
							viewHolder.setData(url, intent.getStringExtra("process_speed"), intent.getStringExtra("process_progress"));
						}
						break;
					case 9: // 下载失败
						Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
						break;
					// The finished URL is matched against each package's packagePath, skipping
					// rows without one; the match is unzipped and marked ordered and no longer
					// downloading.
					case 1: // 下载成功
						int size = emojiPackageList.size();
						for(int i=0; i< size; i++){
							EmojiPackageBO packageBo = emojiPackageList.get(i);
							if (packageBo == null || packageBo.packagePath == null) {
								continue;
							}
							if(packageBo.packagePath.equals(url)){//如果是对应的Key值
								doAddEmojiZIP(packageBo);
								emojiPackageList.get(i).isOrder = "1";
								emojiPackageList.get(i).isDownloading = false;
								storeAdapter.notifyDataSetChanged();
								if(item != null){
									StoreEmojiViewHolder viewHolder = new StoreEmojiViewHolder(item);
									viewHolder.doChangeOperateStatus(activity, viewHolder.OPERATE_STATUS_HADDOWNLOAD);
								}
								break ;
							}
						}
						break;
						
					// The service reports the download as queued; the visible row switches to its
					// downloading state.
					case 6: // 等待下载
						if(item != null){
							StoreEmojiViewHolder viewHolder = new StoreEmojiViewHolder(item);
							viewHolder.doChangeOperateStatus(activity, viewHolder.OPERATE_STATUS_DOWNLOADING);
						}
						break;
					default:
						break;
					}
				}else if(intent.getAction().equals(StoreEmojiMenu.ACTION_INTENT_BANNER)){
					//banner数据回调
					EmojiBannerReturnBO bannerReturnBo = (EmojiBannerReturnBO) intent.getSerializableExtra("EmojiBannerReturnBO");
					// Banner data comes as a serialized EmojiBannerReturnBO extra; an empty or
					// null content list leaves the gallery unbuilt.
					final List<EmojiBannerBO> retData = bannerReturnBo.content;
					if (retData != null && retData.size() > 0) {
						// Replaces the list so initGuideGallery builds its adapter and dots from
						// the received banners.
						bannerList = retData;
						initGuideGallery();
						guideGalleryAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * 
	 * 方法作用：下载成功后，进行解压
	 */
	public void doAddEmojiZIP(EmojiPackageBO packageBo){
		// Rebuilds the same local zip path that itemHandler gave the download, from the download
		// directory and the URL's file name.
		String zipfilePath = StorageUtils.DIR_DOWNLOAD + ClassTypeConvertUtil.getUrlFileName(packageBo.packagePath); //获取在手机上的路径
		File file = new File(zipfilePath);
		CopyFileUtil copyFileUtil = CopyFileUtil.getInstance(activity);
		// Unpacks into the resource directory; only on success is doUpdateDirectory called with
		// the package.
		boolean result = copyFileUtil.upZipFile(file, StorageUtils.DIR_RESOURCE); //解压
		if(result){//解压
			doUpdateDirectory(packageBo); //更新文件夹目录
		}else{//解析不成功
			Toast.makeText(activity, "此资源无法下载，再试试看~", Toast.LENGTH_SHORT).show();
			// A zip that fails to unpack is deleted, so a later download starts from scratch.
			file.delete();
		}
	}
	
	/**
	 * Runs on the Timer's thread and advances the gallery by posting the next position to
	 * autoGalleryHandler.
	 */
	public class ImageTimerTask extends TimerTask {
		/**
		 * While false, a tick waits on this task's monitor until timeThread sets it and calls
		 * notifyAll.
		 */
		public volatile boolean timeCondition = true;
		@Override
		public void run() {
			synchronized (this) {
				// Waits in a loop so the condition is checked again after every wake-up; an
				// interrupt clears the interrupted state and the loop keeps going.
				while (!this.timeCondition) {
					try {
						Thread.sleep(100l);
						this.wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				// Wraps around after the last banner: with 3 banners, selected item 1 goes to 2
				// and selected item 2 goes to 0.
				if(guideGallery.getSelectedItemPosition() < (bannerList.size()-1)){
					gallerypisition = guideGallery.getSelectedItemPosition() + 1;
				} else {
					gallerypisition = 0;
				}
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 1;
				// The position travels in a Bundle under "pos" with what 1, the only case
				// autoGalleryHandler acts on.
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception ex) {

			}
			
		}

	}
}
