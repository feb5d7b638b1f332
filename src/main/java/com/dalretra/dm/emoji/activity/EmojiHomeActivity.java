/*
 * Runs the app's home screen: a side menu on the left and, on the right, one of four content
 * panels (search, a GIF emoji browser, a holiday panel, or the store/audio panels), with only one
 * panel visible at a time. The menu is rebuilt by sending ACTION_INTENT_UPDATEMENU to this
 * activity's own RefreshMenuReceiver, which reads menu_directory.xml, replaces menuList in place
 * and calls showContent for currentMenuIndex. Emoji are played by rebuilding one GifView per item
 * and filling it from assets, from files under StorageUtils.DIR_RESOURCE, or from the image
 * loader's disk cache for search results. Searches go out through emojiRequestApi and come back as
 * messages on searchHandler. Sharing first copies bundled or cached images to storage. An upgrade
 * check runs when the stored version code differs from the running one.
 */
package com.dalretra.dm.emoji.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.ant.liao.GifDrawable;
import com.ant.liao.GifListener;
import com.ant.liao.GifView;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.adapter.GridViewEmojiResourceAdapter;
import com.dalretra.dm.emoji.adapter.GridViewEmojiSearchAdapter;
import com.dalretra.dm.emoji.adapter.HomeMenuAdapter;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.common.constenum.ConstData;
import com.dalretra.dm.emoji.common.utils.MenuComparator;
import com.dalretra.dm.emoji.common.utils.OperateXmlUtils;
import com.dalretra.dm.emoji.common.utils.UmengEventUtils;
import com.dalretra.dm.emoji.content.HolidayMenu;
import com.dalretra.dm.emoji.content.StoreAudioMenu;
import com.dalretra.dm.emoji.content.StoreMoreMenu;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.EmojiResourceBO;
import com.dalretra.dm.emoji.model.EmojiSearchBO;
import com.dalretra.dm.emoji.model.EmojiSearchReturnBO;
import com.dalretra.dm.emoji.model.HomeMenuBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.actions.upgrade.UpgradePopupWindow;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.api.impl.CommonRequestAPIImpl;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.CopyFileUtil;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.dalretra.dm.libaray.common.tool.PatternUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.common.tool.UIUtils;
import com.dalretra.dm.libaray.model.UpgadeVersionReturnBO;
import com.dalretra.dm.libaray.model.UpgradeVersionBO;
import com.dalretra.dm.libaray.service.http.HttpRequestFactory;
import com.dalretra.dm.libaray.widget.MessageDialog;
import com.dalretra.dm.libaray.widget.ScrollingTextView;
import com.dalretra.dm.share.action.ShareUtils;
import com.dalretra.dm.share.widget.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 首页界面
 */
public class EmojiHomeActivity extends BaseActivity implements
		OnItemClickListener, OnItemLongClickListener, GifListener, TextWatcher {
	/* 定义常量 */
	public static final String ACTION_INTENT_UPDATEMENU = "com.dalretra.dm.receiver.updatemenu";

	public static boolean iapInitSuccess = false;

	// 定义Fragment
	public HolidayMenu holidayMenu;
	/**
	 * Built lazily the first time the store entry is shown; onActivityResult reads its selectTabId
	 * and tab hosts, and treats null as "store never opened".
	 */
	public StoreMoreMenu storeMore;
	/**
	 * Built lazily the first time the last menu entry is shown, then reused.
	 */
	public StoreAudioMenu audioMenu;

	private LinearLayout homeLayout;
	/**
	 * The four panel containers below are the ones showContent switches between; each branch there
	 * leaves exactly one of them VISIBLE.
	 */
	private LinearLayout holidayFragment;
	private LinearLayout storeFragment;
	private LinearLayout audioFragment;
	private LinearLayout emojiFragment;

	// 菜单变量
	public List<HomeMenuBO> menuList;
	/**
	 * Owns the focus highlight of the side menu; every change of currentMenuIndex is pushed here
	 * through setCurrFocusPosition.
	 */
	public HomeMenuAdapter homeMenuAdapter;// 菜单适配器
	public ImageView moreNoticeImg;
	public ListView menuListView;// 首页侧面主菜单
	public Bundle savedInstanceState;

	public HomeMenuBO currentMenuBo;
	/**
	 * Loaded from the "menu_index" preference (default 4), saved again on each back press, and
	 * shifted by deletions and menu growth so it keeps pointing at the same entry.
	 */
	public int currentMenuIndex;// 菜单显示的内容标识
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * exits the app.
	 */
	private long exitTime = 0;
	private SharedPreferences commonSharedP;
	private SharedPreferences.Editor commonEditor;

	// 定义参数变量
	public static int menuWidth, menuHeight;
	/**
	 * Filled from the default display in onCreate; static, so every instance writes the same
	 * values.
	 */
	public static int height, width;

	private CommonRequestAPIImpl commonRequestApi;
	private EmojiRequestAPI emojiRequestApi;
	/**
	 * Reused for every search request; doSearch clears it before adding the three paging and text
	 * parameters.
	 */
	private List<NameValuePair> params;

	public EmojiPackageBO packageBo = null;
	/**
	 * Directory whose emoji the browser shows; the tab buttons reload from it and doPlayEmoji
	 * shows its name, or a fixed label when it is null.
	 */
	private MenuDirectoryXmlBO directory = null; // 当前menu对应的表情目录

	/**
	 * Read from the "app_version_code" preference; any value other than
	 * BaseApplication.VERSION_CODE starts UpgradeCheckTask.
	 */
	private int appVersionCode;
	private UpgradePopupWindow upgradeWindow;

	// 标题栏按钮
	public Button titleLeftBtn;
	public ImageButton titleRightBtn;

	// 定义表情搜索相关变量
	private List<String> hotwordsList; // 热词组合
	public LinearLayout emojiLayout; // 表情显示界面
	public Button emojiBtn;
	public Button chartletBtn;
	/**
	 * Tab currently selected in the emoji/chartlet bar, set by doUpdateEmojiFragment and by the
	 * two tab buttons.
	 */
	public int selectTabId;

	public LinearLayout restabLayout;
	public TextView noDataText;
	private ScrollingTextView emojiDescTextview, emojiNameTextview;
	/**
	 * emojiResLayout holds the single GifView being played; emojiLoadLayout holds the loading or
	 * failure image and text that replace the lists.
	 */
	private LinearLayout emojiResLayout, emojiLoadLayout; // 表情显示框
	/**
	 * Replaced on every play by initEmojiCanvs and released through destroyGif; null between a
	 * destroy and the next play.
	 */
	private GifView gifBrowseView;
	private ImageButton shortMessageImgBtn;
	private ImageButton wechatImgBtn;
	private ImageButton wechatMomentImgBtn;
	private ImageButton moreImgBtn;

	// 表情搜索
	private RelativeLayout searchLayout;
	private LinearLayout noResultMsgLayout, browseLayout;
	private ImageView clearImgBtn;
	private EditText searchEdt;
	private Button searchBtn;
	private GridView emojiGridView, emojiSearchGridView;
	private FrameLayout hotwordLayout; // 热词界面
	private TextView word1, word2, word3, word4, word5, word6, word7, word8,
			word9, word10; // 热词

	// 定义Adapter
	private GridViewEmojiResourceAdapter emojiResourceAdapter; // 表情列表
	private GridViewEmojiSearchAdapter emojiSearchAdapter; // 搜索表情列表
	/**
	 * Staging list parsed from a desc.xml; doUpdateDataAndPlay copies it into emojiResourceList.
	 */
	private List<EmojiResourceBO> updateEmojiResourceList = null;
	/**
	 * The same list instance stays bound to emojiResourceAdapter, so code replaces its contents
	 * with clear/addAll instead of assigning a new list.
	 */
	private List<EmojiResourceBO> emojiResourceList; // 表情列表

	/**
	 * Bound to emojiSearchAdapter for the adapter's whole life, refilled in place by searchHandler
	 * and emptied by doClear.
	 */
	private List<EmojiSearchBO> emojiSearchList; // 表情搜索列表
	/**
	 * Item currently playing and the one the share buttons send; for search results it is
	 * converted from the EmojiSearchBO, and doRecordSearchEmoji later repoints its paths.
	 */
	private EmojiResourceBO playEmojiResourceBo;
	/**
	 * Last search result played; showContent(0) replays it and doShareEmoji reads its isFree and
	 * isOrder flags.
	 */
	private EmojiSearchBO playEmojiSearchBo;
	private ImageView emojiToastImg;
	private TextView emojiToastTextView;

	private ShareUtils shareUtils;
	private SharePopupWindow sharePopupWindow;

	/**
	 * Path of the desc.xml last loaded by a tab button click.
	 */
	private String xmlPath;
	private GifDrawable drawableGif = null;
	/**
	 * Set by doPlayEmoji to the asset path ("emoji/...") or the storage path of the item played;
	 * doLocalDefaultEmoji copies from these asset paths, so it relies on doPlayEmoji having run
	 * for the same item.
	 */
	private String dynamicEmojiPath = "", staticEmojiPath = "";
	/**
	 * Last search response; showContent(0) reads its resultCode when it re-displays old results.
	 */
	private EmojiSearchReturnBO searchReturnBo;
	private MessageDialog msgDialog;
	private ImageLoader imageLoader;
	/**
	 * Disk cache of the image loader, used to find the local files behind the image URLs of search
	 * results.
	 */
	private DiscCacheAware discCacheAware;
	/**
	 * Names the copies of search images that doRecordSearchEmoji writes: the digest of the URL
	 * plus an extension.
	 */
	private Md5FileNameGenerator md5FileNameGenerator;
	public DisplayImageOptions options;

	/**
	 * Created while the activity is being constructed, so messages are handled on the main
	 * thread's looper. emojiRequestApi posts what=0 with a text in obj on failure, or what=1 with
	 * an EmojiSearchReturnBO on success.
	 */
	private Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Failure: the failure image and a message ending with the text from msg.obj replace
			// both grids.
			case 0:
				emojiToastImg.setBackgroundResource(R.drawable.emoji_load_fail);
				emojiToastTextView.setText("\u4eb2\uff0c\u52a0\u8f7d\u5931\u8d25~" + msg.obj.toString());
				searchLayout.setVisibility(View.VISIBLE);
				hotwordLayout.setVisibility(View.GONE);
				noResultMsgLayout.setVisibility(View.GONE);

				emojiNameTextview.setVisibility(View.GONE);
				browseLayout.setVisibility(View.GONE);
				emojiLayout.setVisibility(View.GONE);

				emojiGridView.setVisibility(View.GONE);
				emojiSearchGridView.setVisibility(View.GONE);
				emojiLoadLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				// Success: the search grid and browse area are shown and the hot-word panel is
				// hidden.
				searchLayout.setVisibility(View.VISIBLE);
				hotwordLayout.setVisibility(View.GONE);
				emojiNameTextview.setVisibility(View.GONE);
				browseLayout.setVisibility(View.VISIBLE);
				emojiLayout.setVisibility(View.GONE);

				emojiGridView.setVisibility(View.GONE);
				emojiSearchGridView.setVisibility(View.VISIBLE);
				emojiLoadLayout.setVisibility(View.GONE);

				searchReturnBo = (EmojiSearchReturnBO) msg.obj;
				List<EmojiSearchBO> retData = new ArrayList<EmojiSearchBO>();
				// Chartlets take precedence: if the response holds 3 chartlets and 5 emoji, only
				// the 3 chartlets are listed; the emoji list is used only when there are no
				// chartlets.
				if (searchReturnBo.chartletList != null
						&& searchReturnBo.chartletList.size() > 0) {
					retData.addAll(searchReturnBo.chartletList);
				} else if (searchReturnBo.emojiList != null
						&& searchReturnBo.emojiList.size() > 0) {
					retData.addAll(searchReturnBo.emojiList);
				}
				// When resultCode equals "000006" the no-result message is shown on top of
				// whatever the grid still holds.
				if (searchReturnBo.resultCode.equals("000006")) {
					noResultMsgLayout.setVisibility(View.VISIBLE);
				} else {
					noResultMsgLayout.setVisibility(View.GONE);
				}

				// retData is never null here; when it is empty, the list and the playing item from
				// the previous search stay as they were.
				if (retData != null && retData.size() > 0) {
					emojiSearchList.clear();
					emojiSearchList.addAll(retData);
					emojiSearchAdapter.notifyDataSetChanged();
					// The first result starts playing at once, which also sets playEmojiSearchBo
					// and playEmojiResourceBo.
					doPlaySearchEmoji(emojiSearchList.get(0));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Kept so that the store and audio panels, built later by showContent, receive the same
		// saved state.
		this.savedInstanceState = savedInstanceState;
		JPushInterface.init(this);

		// Registered before initMenuView, which sends the refresh broadcast this receiver must
		// catch; onDestroy unregisters it.
		mReceiver = new RefreshMenuReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_INTENT_UPDATEMENU);
		registerReceiver(mReceiver, filter);

		holidayFragment = (LinearLayout) findViewById(R.id.fragment_holiday);
		storeFragment = (LinearLayout) findViewById(R.id.fragment_store);
		audioFragment = (LinearLayout) findViewById(R.id.fragment_audio);
		emojiFragment = (LinearLayout) findViewById(R.id.fragment_emoji);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// Both title buttons route to onClick.
		initTile();
		this.homeLayout = (LinearLayout) findViewById(R.id.layout_home);

		// Order matters: initSdkData loads currentMenuIndex, the preferences and params;
		// initMenuView sends the refresh broadcast; initHomeEmojiView builds the views showContent
		// touches. The broadcast is delivered on the main thread after onCreate returns, so those
		// views exist by the time the receiver runs.
		initSdkData();
		initMenuView();
		initHomeEmojiView();
	}

	@Override
	protected void onStart() {
		super.onStart();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Publishes screen metrics for the whole app; WIDTH_SCREEN and HEIGHT_SCREEN are pixels
		// multiplied by density, e.g. 720 px at density 2.0 gives 1440. initEmojiCanvs reads
		// DENSITY each time it runs, so canvases built after this call use the current density.
		BaseApplication.WIDTH_PIXELS = dm.widthPixels;
		BaseApplication.HEIGHT_PIXELS = dm.heightPixels;
		BaseApplication.DENSITY = dm.density;
		BaseApplication.WIDTH_SCREEN = Math.round(dm.widthPixels * dm.density);
		BaseApplication.HEIGHT_SCREEN = Math
				.round(dm.heightPixels * dm.density);
	}

	/**
	 * Both title buttons are routed to this activity's onClick, where the left one opens
	 * CodeValidateActivity and the right one opens the settings screen.
	 */
	private void initTile() {
		// 标题头
		titleLeftBtn = (Button) findViewById(R.id.imgbtn_left);
		titleRightBtn = (ImageButton) findViewById(R.id.imgbtn_right);

		titleLeftBtn.setOnClickListener(this);
		titleRightBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking; the page name here must match the one given to onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("\u4e3b\u754c\u9762");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u4e3b\u754c\u9762");
		MobclickAgent.onPause(this);
	}

	/**
	 * Sets up analytics, the share library, both request APIs and the image loader, and loads the
	 * saved state from the "app_common" preferences. The upgrade check is started here only when
	 * the stored version code differs from the running one.
	 */
	private void initSdkData() {
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(true);

		// 初始化ShareSDK
		ShareSDK.initSDK(context);

		// Both APIs are bound to the application object; emojiRequestApi serves searches and
		// commonRequestApi serves the upgrade check.
		emojiRequestApi = new EmojiRequestAPIImpl(context, baseApplication);
		commonRequestApi = new CommonRequestAPIImpl(context, baseApplication);
		params = new ArrayList<NameValuePair>();

		commonSharedP = context.getSharedPreferences("app_common",
				Context.MODE_PRIVATE);
		commonEditor = commonSharedP.edit();
		// Defaults when a key is missing: version code 0, menu index 4, new-emoji count 0.
		appVersionCode = commonSharedP.getInt("app_version_code", 0);
		currentMenuIndex = commonSharedP.getInt("menu_index", 4);
		newEmojiCount = commonSharedP.getInt("newEmojiCount", 0);

		// app升级校验
		if (appVersionCode != BaseApplication.VERSION_CODE) {
			// Runs in the background; if it returns a successful result, its onPostExecute shows
			// the upgrade popup.
			new UpgradeCheckTask().execute();
		}

		// 初始化图片加载变量
		imageLoader = ImageLoader.getInstance();
		// The disk cache is kept so that search results can be read from the files the image
		// loader has already downloaded.
		discCacheAware = imageLoader.getDiscCache();
		md5FileNameGenerator = new Md5FileNameGenerator();
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_listicon) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.load_listicon) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.load_listicon) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象
	}

	@Override
	public void doLeftClick() {

	}

	@Override
	public void doRightClick() {
		// 跳转设置界面
		Intent intent = new Intent(context, EmojiSettingActivity.class);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Releases the playing GIF, stops the share SDK and unregisters the receiver that onCreate
		// registered.
		super.onDestroy();
		// 销毁上一张
		destroyGif();
		// 销毁上一张
		destroyDrawable();

		// 退出ShareSDK
		ShareSDK.stopSDK(context);

		unregisterReceiver(mReceiver);
	}

	/**
	 * Runs after a package detail screen returns. If a package was obtained, the matching row in
	 * the store tab currently visible is marked as ordered ("1"), and the menu is rebuilt. A result
	 * without data is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null || data.getExtras() == null) {
			return;
		}

		Bundle mBundle = data.getExtras();
		// 获取EmojiPackageBO对象
		EmojiPackageBO result = (EmojiPackageBO) mBundle.getSerializable("itemObj");
		// storeMore is null until the store panel has been opened once, and then nothing is
		// updated.
		if (result != null && !TextUtils.isEmpty(result.packagePath) && storeMore != null) {
			// 更新页面
			if (storeMore.selectTabId == R.id.btn_emoji) {
				// Looks up the activity hosted in the current tab of the emoji store tab host and
				// updates only its list.
				Activity currentActivity = storeMore.storeMenu.manager
						.getActivity(storeMore.storeMenu.tabHost
								.getCurrentTabTag());
				if (currentActivity != null
						&& currentActivity instanceof StoreHotActivity) {
					// currentPosition is one more than the list index: a currentPosition of 3
					// marks emojiPackageList element 2 as ordered.
					if (((StoreHotActivity) currentActivity).storeListContent.storeAdapter != null) {
						((StoreHotActivity) currentActivity).storeListContent.emojiPackageList
								.get(((StoreHotActivity) currentActivity).storeListContent.currentPosition - 1).isOrder = "1";
						((StoreHotActivity) currentActivity).storeListContent.storeAdapter
								.notifyDataSetChanged();
					}
				} else if (currentActivity != null
						&& currentActivity instanceof StoreNewActivity) {
					if (((StoreNewActivity) currentActivity).storeListContent.storeAdapter != null) {
						((StoreNewActivity) currentActivity).storeListContent.emojiPackageList
								.get(((StoreNewActivity) currentActivity).storeListContent.currentPosition - 1).isOrder = "1";
						((StoreNewActivity) currentActivity).storeListContent.storeAdapter
								.notifyDataSetChanged();
					}
				} else if (currentActivity != null
						&& currentActivity instanceof StoreFreeActivity) {
					if (((StoreFreeActivity) currentActivity).storeListContent.storeAdapter != null) {
						((StoreFreeActivity) currentActivity).storeListContent.emojiPackageList
								.get(((StoreFreeActivity) currentActivity).storeListContent.currentPosition - 1).isOrder = "1";
						((StoreFreeActivity) currentActivity).storeListContent.storeAdapter
								.notifyDataSetChanged();
					}
				}
			} else if (storeMore.selectTabId == R.id.btn_chartlet) {
				// Same update for the chartlet store's tab host and its three list activities.
				Activity currentActivity = storeMore.chartletMenu.manager
						.getActivity(storeMore.chartletMenu.tabHost
								.getCurrentTabTag());
				if (currentActivity != null
						&& currentActivity instanceof ChartletHotActivity) {
					if (((ChartletHotActivity) currentActivity).chartletListContent.storeAdapter != null) {
						((ChartletHotActivity) currentActivity).chartletListContent.emojiPackageList
								.get(((ChartletHotActivity) currentActivity).chartletListContent.currentPosition - 1).isOrder = "1";
						((ChartletHotActivity) currentActivity).chartletListContent.storeAdapter
								.notifyDataSetChanged();
					}
				} else if (currentActivity != null
						&& currentActivity instanceof ChartletNewActivity) {
					if (((ChartletNewActivity) currentActivity).chartletListContent.storeAdapter != null) {
						((ChartletNewActivity) currentActivity).chartletListContent.emojiPackageList
								.get(((ChartletNewActivity) currentActivity).chartletListContent.currentPosition - 1).isOrder = "1";
						((ChartletNewActivity) currentActivity).chartletListContent.storeAdapter
								.notifyDataSetChanged();
					}
				} else if (currentActivity != null
						&& currentActivity instanceof ChartletFreeActivity) {
					if (((ChartletFreeActivity) currentActivity).chartletListContent.storeAdapter != null) {
						((ChartletFreeActivity) currentActivity).chartletListContent.emojiPackageList
								.get(((ChartletFreeActivity) currentActivity).chartletListContent.currentPosition - 1).isOrder = "1";
						((ChartletFreeActivity) currentActivity).chartletListContent.storeAdapter
								.notifyDataSetChanged();
					}
				}
			}

			// Runs only after a non-empty packagePath, and rebuilds the side menu from
			// menu_directory.xml.
			doSendRefreshMenuBroad();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// 点击了返回！
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The current entry is saved on every back press, not only on exit, so the next launch
			// reopens it.
			commonEditor.putInt("menu_index", currentMenuIndex);
			commonEditor.commit();

			// Double press to exit: a press at time t shows the toast and records t; another at
			// t+1500 ms exits, but one at t+2500 ms only shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u6f2b\u8d4f\u8868\u60c5", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				BaseApplication.activityManager.AppExit(context, false);
			}
			// Only the back key is consumed; every other key returns false.
			flag = true;
		}
		return flag;
	}

	// 长按菜单项删除
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			final int position, long id) {
		UIUtils.hideSoftInput(view);
		// Guards against a position beyond the current menu list.
		if (menuList != null && position < menuList.size()) {
			final HomeMenuBO menuBo = menuList.get(position);
			// Only entries flagged isCanDelete get the confirmation dialog; the others show a
			// toast.
			if (menuBo.isCanDelete) {
				msgDialog = new MessageDialog(context, R.style.MessageDialog,
						"\u6e29\u99a8\u63d0\u9192", "\u4eb2\uff0c\u60a8\u786e\u5b9a\u8981\u5220\u9664\"" + menuBo.menuBundleObj.name + "\"\u5417\uff1f",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// position is captured at the time of the long press and passed on
								// so doDeleteEmojiMenu can adjust currentMenuIndex.
								doDeleteEmojiMenu(menuBo, position);
								msgDialog.dismiss();
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								msgDialog.dismiss();
							}
						});
				msgDialog.show();
			} else {
				Toast.makeText(context, "\u4eb2\uff0c\u8fd9\u4e2a\u771f\u7684\u4e0d\u53ef\u4ee5\u5220\u9664~", Toast.LENGTH_SHORT)
						.show();
			}
		}
		return false;
	}

	/**
	 * Removes a directory from menu_directory.xml and from the side menu. A failure while reading
	 * or writing stops there and is reported to the user.
	 */
	public void doDeleteEmojiMenu(HomeMenuBO emojiEmnu, int position) {
		try {
			// Re-reads the whole directory file and removes only the first entry whose id matches
			// the menu entry's directory id.
			List<MenuDirectoryXmlBO> directories = OperateXmlUtils
					.getMenuDirectiry(StorageUtils.DIR_RESOURCE
							+ "menu_directory.xml");
			for (MenuDirectoryXmlBO directory : directories) {
				if (directory.id.equals(emojiEmnu.menuBundleObj.id)) {
					directories.remove(directory);
					break;
				}
			}

			// 需要将删除后的menu_directory.xml文件
			File xmlFile = new File(StorageUtils.DIR_RESOURCE,
					"menu_directory.xml");
			// Opening the stream empties the file, and updateMenuDirectory writes the remaining
			// directories back into it.
			FileOutputStream outStream = new FileOutputStream(xmlFile);
			OperateXmlUtils.updateMenuDirectory(directories, outStream);
			menuList.remove(emojiEmnu);
			homeMenuAdapter.notifyDataSetChanged();
			// Keeps the highlight on the same content: showing 5 and deleting 5 moves to 4 and
			// shows it; showing 5 and deleting 3 moves to 4, which is the same entry after the
			// shift; deleting an entry below the current one changes nothing.
			if (currentMenuIndex == position) {
				currentMenuIndex--;
				homeMenuAdapter.setCurrFocusPosition(currentMenuIndex);
				showContent(currentMenuIndex);
			} else if (position < currentMenuIndex) {
				currentMenuIndex--;
				homeMenuAdapter.setCurrFocusPosition(currentMenuIndex);
				homeMenuAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Any failure while reading, writing or updating the list ends here with a toast.
			Toast.makeText(context, "\u5220\u9664\u5931\u8d25\uff0c\u518d\u8bd5\u8bd5\u770b~", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		UIUtils.hideSoftInput(view);
		// The activity listens to three AdapterViews, so the click is dispatched on the id of the
		// view that sent it.
		switch (adapterView.getId()) {
		case R.id.listview_menu:
			// 销毁上一张
			destroyGif();
			// 销毁上一张
			destroyDrawable();

			// Runs after the previous GIF is destroyed; panels without a player leave
			// gifBrowseView null until the next play.
			showContent(position);
			// 更新菜单
			homeMenuAdapter.setCurrFocusPosition(position);
			homeMenuAdapter.notifyDataSetChanged();
			break;
		case R.id.gridview_emoji:
			// Plays the tapped emoji and moves the grid highlight to it.
			playEmojiResourceBo = emojiResourceList.get(position);
			doPlayEmoji(playEmojiResourceBo);
			emojiResourceAdapter.setCurrFocusPosition(position);
			emojiResourceAdapter.notifyDataSetChanged();

			// When the activity was opened with isFromWx set, the tapped emoji is also sent out at
			// once; bundled emoji are copied to storage first by doLocalDefaultEmoji.
			if (isFromWx) {
				if (NetWorkUtil.isNetworkConnected(this)) {
					doLocalDefaultEmoji();
					if (ShareUtils.isWeixinInstalled(api)) {
						shareUtils = new ShareUtils(this, playEmojiResourceBo);
						shareUtils.share2WechatEmoji(isFromWx, api,bundle);
					} else {
						Toast.makeText(this, "\u8bf7\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.msg_not_network,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.gridview_searchemoji:
			// Converts the search result to an EmojiResourceBO so that the share buttons can send
			// it like any other emoji.
			playEmojiResourceBo = EmojiSearchBO.parseSearchBO2ResourceBO(
					discCacheAware, emojiSearchList.get(position));
			doPlaySearchEmoji(emojiSearchList.get(position));
			emojiSearchAdapter.setCurrFocusPosition(position);
			emojiSearchAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the side menu from the fixed entries only; the full menu, with directory entries,
	 * arrives when the broadcast sent at the end is handled by RefreshMenuReceiver.
	 */
	private void initMenuView() {
		// 初始化数据
		menuList = HomeMenuBO.initMenu(context, null);

		// The adapter keeps menuList itself, which is why later rebuilds replace its contents
		// instead of the reference.
		homeMenuAdapter = new HomeMenuAdapter(context, menuList);

		moreNoticeImg = (ImageView) findViewById(R.id.img_morenotice);
		// The cast requires this resource to be an animation list; setOneShot(false) makes it loop
		// until the image is hidden.
		moreNoticeImg.setImageResource(R.drawable.emoji_menu_hadmore);
		AnimationDrawable animationDrawable = (AnimationDrawable) moreNoticeImg.getDrawable();
		animationDrawable.setOneShot(false);
		animationDrawable.start();

		// listView适配器
		menuListView = (ListView) findViewById(R.id.listview_menu);
		menuListView.setAdapter(homeMenuAdapter);
		homeMenuAdapter.newEmojiCount = newEmojiCount;

		// 设置点击事件
		menuListView.setOnItemClickListener(this);
		menuListView.setOnItemLongClickListener(this);

		// 滚动监听事件
		OnScrollListener listener = new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The "more" hint shows while the last row is off screen: first 0, visible 8,
				// total 8 hides it, while total 12 shows it.
				if (visibleItemCount + firstVisibleItem == totalItemCount) {
					moreNoticeImg.setVisibility(View.GONE);
				} else {
					moreNoticeImg.setVisibility(View.VISIBLE);
				}
			}
		};
		menuListView.setOnScrollListener(listener);

		// Starts the first full rebuild of the menu through RefreshMenuReceiver.
		doSendRefreshMenuBroad();
	}

	/**
	 * Rebuilds the side menu when ACTION_INTENT_UPDATEMENU arrives, on the main thread because it
	 * is registered without a handler. It reloads menu_directory.xml, merges the sorted
	 * directories with the fixed entries and re-shows the entry at currentMenuIndex.
	 */
	public class RefreshMenuReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		private void handleIntent(Intent intent) {
			// Intents with any other action are ignored.
			if (intent == null
					|| !intent.getAction().equals(
							EmojiHomeActivity.ACTION_INTENT_UPDATEMENU)) {
				return;
			}

			try {
				// 读取本地菜单目录
				List<MenuDirectoryXmlBO> emojiDirectories = OperateXmlUtils
						.getMenuDirectiry(StorageUtils.DIR_RESOURCE
								+ "menu_directory.xml");
				// Returns null for a missing or empty directory list, and then menuList is left as
				// it was.
				List<HomeMenuBO> directoryList = doUpdateMenuData(emojiDirectories);
				if (directoryList != null && directoryList.size() > 0) {
					// Directories are sorted with MenuComparator and then merged with the fixed
					// entries by initMenu.
					Collections.sort(directoryList, new MenuComparator());
					List<HomeMenuBO> homeMenus = HomeMenuBO.initMenu(context,
							directoryList);
					// Keeps the store selected when entries are added: with 7 old entries the
					// store sits at 5, and if the menu grows to 8 the index moves to 6. The index
					// moves up by exactly one, whatever the number of entries added.
					int olderMenuSize = menuList.size();
					menuList.clear();
					menuList.addAll(homeMenus);

					int newMenuSize = menuList.size();
					if (olderMenuSize < newMenuSize) {
						if (currentMenuIndex == olderMenuSize - 2) {
							currentMenuIndex++;
						}
					}
				}

				// Runs even when no directories were read, so the current entry is redrawn either
				// way.
				homeMenuAdapter.setCurrFocusPosition(currentMenuIndex);
				showContent(currentMenuIndex);
				homeMenuAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				// A read or parse failure is only printed; the menu keeps its previous contents.
				e.printStackTrace();
			}
		}
	}

	// 定义广播receiver
	public RefreshMenuReceiver mReceiver;

	public void doSendRefreshMenuBroad() {
		// The rebuild goes through the system broadcast, so it happens after the caller returns,
		// and any other receiver registered for this action also gets it.
		Intent intent = new Intent(ACTION_INTENT_UPDATEMENU);
		sendBroadcast(intent);
	}

	/**
	 * Maps each directory to a deletable CONTENT menu entry with the launcher icon, keeping the
	 * directory as menuBundleObj; returns null, not an empty list, for null or empty input.
	 */
	public List<HomeMenuBO> doUpdateMenuData(
			List<MenuDirectoryXmlBO> emojiDirectories) {
		List<HomeMenuBO> list = null;
		// 取最新数据
		if (emojiDirectories != null && emojiDirectories.size() > 0) {
			list = new ArrayList<HomeMenuBO>();
			for (MenuDirectoryXmlBO directory : emojiDirectories) {
				HomeMenuBO menuBo = new HomeMenuBO();
				menuBo.menuIcon = R.drawable.ic_launcher;
				menuBo.menuName = directory.name;
				menuBo.menuType = HomeMenuBO.CONTENT;
				menuBo.isCanDelete = true;
				menuBo.menuBundleObj = directory;
				list.add(menuBo);
			}
		}
		// Returns null when there were no directories, which the receiver treats as "no update".
		return list;
	}

	public int newEmojiCount;

	private void showContent(int position) {
		// Menu layout by position: 0 search, 1 used emoji, 2 holiday, size-2 store, size-1 audio,
		// anything else a directory. The last two are tested first, so in a 3-entry menu position
		// 2 opens audio and position 1 opens the store.
		currentMenuIndex = position;
		currentMenuBo = menuList.get(position);
		restabLayout.setVisibility(View.GONE);
		noDataText.setVisibility(View.GONE);

		// Opening the store or audio panel clears the new-emoji count on the adapter.
		if (position == menuList.size() - 1) {
			// 友盟统计
			UmengEventUtils.doEmojiListBrowse(context);

			homeMenuAdapter.newEmojiCount = 0;
			// Built on first use and kept for the life of the activity.
			if (audioMenu == null) {
				audioMenu = new StoreAudioMenu(audioFragment, this, baseApplication,
						R.layout.content_storetabhost, savedInstanceState);
			}

			storeFragment.setVisibility(View.GONE);
			audioFragment.setVisibility(View.VISIBLE);
			holidayFragment.setVisibility(View.GONE);
			emojiFragment.setVisibility(View.GONE);
		} else if (position == menuList.size() - 2) { // 表情商店
			// 友盟统计
			UmengEventUtils.doEmojiListBrowse(context);

			homeMenuAdapter.newEmojiCount = 0;
			// 初始化界面内容
			if (storeMore == null) {
				// Built on first use; onActivityResult uses this instance to update store lists
				// after a purchase.
				storeMore = new StoreMoreMenu(storeFragment, this,
						baseApplication, R.layout.content_emojimore,
						savedInstanceState);
			}
			audioFragment.setVisibility(View.GONE);
			storeFragment.setVisibility(View.VISIBLE);
			holidayFragment.setVisibility(View.GONE);
			emojiFragment.setVisibility(View.GONE);
		} else if (position == 0) { // 搜索
			// The search entry; the browser shows either the hot-word panel or the last search
			// results.
			audioFragment.setVisibility(View.GONE);
			storeFragment.setVisibility(View.GONE);
			holidayFragment.setVisibility(View.GONE);
			emojiFragment.setVisibility(View.VISIBLE);
			// An empty result list shows the hot words only.
			if (emojiSearchList != null && emojiSearchList.size() < 1) {
				searchLayout.setVisibility(View.VISIBLE);
				hotwordLayout.setVisibility(View.VISIBLE);
				noResultMsgLayout.setVisibility(View.GONE);

				emojiNameTextview.setVisibility(View.GONE);
				browseLayout.setVisibility(View.GONE);
				emojiLayout.setVisibility(View.GONE);

				emojiGridView.setVisibility(View.GONE);
				emojiSearchGridView.setVisibility(View.GONE);
				emojiLoadLayout.setVisibility(View.GONE);
			} else {
				// With earlier results, the list is shown again, along with the no-result message
				// if the last response asked for it, and the last played result is replayed.
				searchLayout.setVisibility(View.VISIBLE);
				hotwordLayout.setVisibility(View.GONE);
				emojiNameTextview.setVisibility(View.GONE);
				browseLayout.setVisibility(View.VISIBLE);
				emojiLayout.setVisibility(View.GONE);

				emojiGridView.setVisibility(View.GONE);
				emojiSearchGridView.setVisibility(View.VISIBLE);
				emojiLoadLayout.setVisibility(View.GONE);

				// 查看是否显示msg界面
				if (searchReturnBo.resultCode.equals("000006")) {
					noResultMsgLayout.setVisibility(View.VISIBLE);
				} else {
					noResultMsgLayout.setVisibility(View.GONE);
				}
				doPlaySearchEmoji(playEmojiSearchBo);
			}
		} else if (position == 1) { // 常用
			// 之前使用过的表情
			initEmojiData(true);
			// Used emoji are loaded from emoji_used.xml by initEmojiData(true) before the panel is
			// shown.
			audioFragment.setVisibility(View.GONE);
			storeFragment.setVisibility(View.GONE);
			holidayFragment.setVisibility(View.GONE);
			emojiFragment.setVisibility(View.VISIBLE);
			emojiNameTextview.setText("\u5e38\u7528");
		} else if (position == 2) { // 节假日
			audioFragment.setVisibility(View.GONE);
			storeFragment.setVisibility(View.GONE);

			holidayFragment.setVisibility(View.VISIBLE);
			emojiFragment.setVisibility(View.GONE);

			// The holiday panel is built once and then only shown or hidden.
			if (holidayMenu == null) {
				holidayMenu = new HolidayMenu(holidayFragment, this,
						baseApplication, R.layout.content_holiday);
			}
		} else { // 界面content，显示表情界面
			// A directory entry: initEmojiData(false) loads the current directory's desc.xml and
			// plays its first emoji.
			initEmojiData(false);
			audioFragment.setVisibility(View.GONE);
			storeFragment.setVisibility(View.GONE);
			holidayFragment.setVisibility(View.GONE);
			emojiFragment.setVisibility(View.VISIBLE);

			searchLayout.setVisibility(View.GONE);
			hotwordLayout.setVisibility(View.GONE);
			noResultMsgLayout.setVisibility(View.GONE);

			emojiNameTextview.setVisibility(View.VISIBLE);
			browseLayout.setVisibility(View.VISIBLE);
			emojiLayout.setVisibility(View.VISIBLE);

			emojiGridView.setVisibility(View.VISIBLE);
			emojiSearchGridView.setVisibility(View.GONE);
			emojiLoadLayout.setVisibility(View.GONE);
		}
	}

	private void initHomeEmojiView() {
		// initHotTextView reads indices 0 to 9, so this list must have at least ten entries.
		hotwordsList = ConstData.getInitNetHotWords(commonSharedP);
		// Both lists are created once here and handed to their adapters, so they are never
		// reassigned afterwards.
		emojiSearchList = new ArrayList<EmojiSearchBO>();
		emojiResourceList = new ArrayList<EmojiResourceBO>();

		// 搜索界面
		searchLayout = (RelativeLayout) findViewById(R.id.rlayout_search);
		clearImgBtn = (ImageView) findViewById(R.id.img_clear);
		searchEdt = (EditText) findViewById(R.id.edit_search);
		searchBtn = (Button) findViewById(R.id.btn_search);

		// 热点词界面
		hotwordLayout = (FrameLayout) findViewById(R.id.hot_key_layout);
		initHotTextView();

		noResultMsgLayout = (LinearLayout) findViewById(R.id.layout_noresult_msg);

		// 设置点击事件
		clearImgBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		// 设置文本输入改变事件监听
		searchEdt.addTextChangedListener(this);

		// 表情显示
		emojiLayout = (LinearLayout) findViewById(R.id.layout_emoji);
		restabLayout = (LinearLayout) findViewById(R.id.layout_restab);
		noDataText = (TextView) findViewById(R.id.img_nodata);
		emojiBtn = (Button) findViewById(R.id.btn_emoji);
		chartletBtn = (Button) findViewById(R.id.btn_chartlet);
		emojiBtn.setOnClickListener(this);
		chartletBtn.setOnClickListener(this);

		browseLayout = (LinearLayout) findViewById(R.id.layout_browse);
		emojiDescTextview = (ScrollingTextView) findViewById(R.id.textview_emojidesc);
		emojiNameTextview = (ScrollingTextView) findViewById(R.id.textview_emojiname);
		emojiResLayout = (LinearLayout) findViewById(R.id.llayout_gifview);
		emojiGridView = (GridView) findViewById(R.id.gridview_emoji);
		emojiSearchGridView = (GridView) findViewById(R.id.gridview_searchemoji);
		shortMessageImgBtn = (ImageButton) findViewById(R.id.imgbtn_shortmessage);
		wechatImgBtn = (ImageButton) findViewById(R.id.imgbtn_wechat);
		wechatMomentImgBtn = (ImageButton) findViewById(R.id.imgbtn_wechatmoments);
		moreImgBtn = (ImageButton) findViewById(R.id.imgbtn_more);

		shortMessageImgBtn.setOnClickListener(this);
		wechatImgBtn.setOnClickListener(this);
		wechatMomentImgBtn.setOnClickListener(this);
		moreImgBtn.setOnClickListener(this);

		// 适配器
		emojiResourceAdapter = new GridViewEmojiResourceAdapter(context,
				emojiResourceList);
		// Both grids show the description under each emoji.
		emojiResourceAdapter.isShowDesc = true;
		emojiGridView.setAdapter(emojiResourceAdapter);
		emojiGridView.setOnItemClickListener(this);

		// 适配器
		emojiSearchAdapter = new GridViewEmojiSearchAdapter(context,
				emojiSearchList);
		emojiSearchAdapter.isShowDesc = true;
		emojiSearchGridView.setAdapter(emojiSearchAdapter);
		emojiSearchGridView.setOnItemClickListener(this);

		emojiLoadLayout = (LinearLayout) findViewById(R.id.layout_load_emoji);
		emojiToastImg = (ImageView) findViewById(R.id.img_toast_emoji);
		emojiToastTextView = (TextView) findViewById(R.id.textview_toast_emoji);

		// Creates the first GifView; it stays off screen until a play method adds it to
		// emojiResLayout.
		initEmojiCanvs();
	}

	/**
	 * With isUsed true, fills the grid from emoji_used.xml and plays the first item, or shows the
	 * "nothing used yet" message when the file is missing, empty or lists nothing. With isUsed
	 * false, loads the directory of currentMenuBo.
	 */
	private void initEmojiData(boolean isUsed) {
		String filePath = StorageUtils.DIR_RESOURCE + "emoji_used.xml";
		boolean isExistEmoji = true;
		File file = new File(filePath);
		try {
			if (isUsed) {
				// A zero-length file counts as missing.
				if (file != null && file.exists() && file.length() > 0) {
					List<EmojiResourceBO> usedEmojiResourceList = OperateXmlUtils
							.getEmojiResList(ClassTypeConvertUtil
									.getInputStream(filePath, 0,
											(int) file.length()));
					if (usedEmojiResourceList != null
							&& usedEmojiResourceList.size() > 0) {
						if (emojiResourceList != null
								&& emojiResourceList.size() > 0) {
							// Both branches end with emojiResourceList holding exactly the used
							// emoji.
							emojiResourceList.clear();
							emojiResourceList.addAll(usedEmojiResourceList);
						} else {
							emojiResourceList.addAll(usedEmojiResourceList);
						}
						// The first used emoji becomes the playing item.
						playEmojiResourceBo = emojiResourceList.get(0);
					} else {
						isExistEmoji = false;
					}
				} else {
					// Only schedules deletion for when the VM exits.
					file.deleteOnExit();
					isExistEmoji = false;
				}

				// The failure image and message replace the grids.
				if (!isExistEmoji) {
					// 界面显示
					searchLayout.setVisibility(View.GONE);
					hotwordLayout.setVisibility(View.GONE);
					noResultMsgLayout.setVisibility(View.GONE);

					emojiNameTextview.setVisibility(View.GONE);
					browseLayout.setVisibility(View.GONE);
					emojiLayout.setVisibility(View.GONE);

					emojiGridView.setVisibility(View.GONE);
					emojiSearchGridView.setVisibility(View.GONE);
					emojiLoadLayout.setVisibility(View.VISIBLE);

					// 界面显示
					emojiToastImg.setBackgroundResource(R.drawable.emoji_load_fail);
					emojiToastTextView.setText("\u4eb2\uff0c\u60a8\u8fd8\u6ca1\u6709\u4f7f\u7528\u8fc7\u8868\u60c5\u54df\uff0c\u5feb\u8bd5\u8bd5\u5206\u4eab\u7ed9\u4f60\u7684\u5c0f\u4f19\u4f34\u5427~");
				} else {
					// Plays the first item and highlights it in the grid.
					if (playEmojiResourceBo != null) {
						doPlayEmoji(playEmojiResourceBo);
						emojiResourceAdapter.setCurrFocusPosition(0);
						emojiResourceAdapter.notifyDataSetChanged();
					}

					// 界面显示
					searchLayout.setVisibility(View.GONE);
					hotwordLayout.setVisibility(View.GONE);
					noResultMsgLayout.setVisibility(View.GONE);

					emojiNameTextview.setVisibility(View.VISIBLE);
					browseLayout.setVisibility(View.VISIBLE);
					emojiLayout.setVisibility(View.VISIBLE);

					emojiGridView.setVisibility(View.VISIBLE);
					emojiSearchGridView.setVisibility(View.GONE);
					emojiLoadLayout.setVisibility(View.GONE);
				}
			} else {
				// 界面显示
				searchLayout.setVisibility(View.GONE);
				hotwordLayout.setVisibility(View.GONE);
				noResultMsgLayout.setVisibility(View.GONE);

				emojiNameTextview.setVisibility(View.VISIBLE);
				browseLayout.setVisibility(View.VISIBLE);
				emojiLayout.setVisibility(View.VISIBLE);

				emojiGridView.setVisibility(View.VISIBLE);
				emojiSearchGridView.setVisibility(View.GONE);
				emojiLoadLayout.setVisibility(View.GONE);

				// Takes the directory from the entry showContent just selected.
				directory = this.currentMenuBo.menuBundleObj;
				doUpdateEmojiFragment(directory);
			}
		} catch (Exception e) {
			// Any exception deletes emoji_used.xml, whichever branch threw it.
			file.delete();
		}
	}

	/**
	 * Loads the emoji list of a directory and plays its first item. A negative numeric id means
	 * the emoji are bundled, so desc.xml is read from assets under emojiPath; otherwise desc.xml
	 * is read from StorageUtils.DIR_RESOURCE. For example, id "-1" reads assets and id "12" reads
	 * storage.
	 */
	public void doUpdateEmojiFragment(MenuDirectoryXmlBO directory) {
		try {
			this.directory = directory;
			// An empty id leaves the grid and the playing item unchanged.
			if (!TextUtils.isEmpty(directory.id)) {
				if (!TextUtils.isEmpty(directory.id)
						&& Integer.parseInt(directory.id) < 0) {
					// Bundled directories have no chartlet tab, so the tab bar stays hidden.
					restabLayout.setVisibility(View.GONE);
					updateEmojiResourceList = EmojiResourceBO
							.initEmojiResourceWithTypeId(OperateXmlUtils
									.getEmojiResList(context.getAssets().open(
											directory.emojiPath + "desc.xml")),
									directory.emojiId);
				} else {
					// The tab bar appears only when the directory has both an emoji path and a
					// chartlet path.
					if (!TextUtils.isEmpty(directory.emojiPath)
							&& !TextUtils.isEmpty(directory.charletPath)) {
						restabLayout.setVisibility(View.VISIBLE);
					} else {
						restabLayout.setVisibility(View.GONE);
					}
					// The emoji tab wins when both paths are set; the chartlet tab is chosen only
					// when there is no emoji path.
					if (!TextUtils.isEmpty(directory.emojiPath)) {
						selectTabId = R.id.btn_emoji;
						emojiBtn.setSelected(true);
						chartletBtn.setSelected(false);
						String xmlPath = StorageUtils.DIR_RESOURCE
								+ directory.emojiPath + "desc.xml";
						updateEmojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(
								OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(xmlPath,
										0, (int) new File(xmlPath).length())),
								directory.emojiId);
					} else if (!TextUtils.isEmpty(directory.charletPath)) {
						selectTabId = R.id.btn_chartlet;
						emojiBtn.setSelected(false);
						chartletBtn.setSelected(true);
						String xmlPath = StorageUtils.DIR_RESOURCE
								+ directory.charletPath + "desc.xml";
						updateEmojiResourceList = EmojiResourceBO
								.initEmojiResourceWithTypeId(OperateXmlUtils
										.getEmojiResList(ClassTypeConvertUtil
												.getInputStream(xmlPath, 0,
														(int) new File(xmlPath)
																.length())),
										directory.charletId);
					}
				}
				// Runs whichever branch filled updateEmojiResourceList.
				doUpdateDataAndPlay();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the staged list into the grid's list and plays element 0. An empty staged list makes
	 * get(0) throw; both callers catch every exception.
	 */
	private void doUpdateDataAndPlay() {
		// 界面显示
		noDataText.setVisibility(View.GONE);
		emojiLayout.setVisibility(View.VISIBLE);
		emojiGridView.setVisibility(View.VISIBLE);

		if (emojiResourceList != null && emojiResourceList.size() > 0) {
			emojiResourceList.clear();
			emojiResourceList.addAll(updateEmojiResourceList);
		} else {
			emojiResourceList.addAll(updateEmojiResourceList);
		}

		// Playing and highlighting always start at the first item.
		playEmojiResourceBo = emojiResourceList.get(0);
		emojiResourceAdapter.setCurrFocusPosition(0);
		doPlayEmoji(playEmojiResourceBo);
		emojiResourceAdapter.notifyDataSetChanged();
	}

	private void initEmojiCanvs() {
		// Side of the square GIF view in pixels: density 1 gives 140, 1.5 gives 180, 2.0 gives
		// 240, and any other value, such as 3.0, keeps the 240 default. The tests use exact float
		// equality.
		int gifWH = 240;
		if(BaseApplication.DENSITY == 1) {
			gifWH = 140;
		} else if (BaseApplication.DENSITY == 1.5f) {
			gifWH = 180;
		} else if(BaseApplication.DENSITY == 2.0f) {
			gifWH = 240;
		}
		// 销毁上一张
		destroyGif();
		// 销毁上一张
		destroyDrawable();
		// The previous view is destroyed first, so at most one GifView exists at a time.
		gifBrowseView = new GifView(context);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(gifWH, gifWH);
		// Margins are raw pixels and do not scale with density.
		l.setMargins(50, 20, 50, 50);
		gifBrowseView.setLayoutParams(l);
		gifBrowseView.setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * Plays a search result from the image loader's disk cache: the GIF bytes come from the cached
	 * file of dynamicImagePath, and the item is also converted into playEmojiResourceBo so the
	 * share buttons can send it.
	 */
	private void doPlaySearchEmoji(EmojiSearchBO searchBo) {
		playEmojiSearchBo = searchBo;
		playEmojiResourceBo = EmojiSearchBO.parseSearchBO2ResourceBO(
				discCacheAware, searchBo);

		initEmojiCanvs();
		// Resolves the cached file for the URL; the whole file is read, from offset 0 to its
		// length.
		String dynamicEmojiPath = EmojiSearchBO.getSearchEmojiPath(
				discCacheAware, searchBo.dynamicImagePath);
		byte[] resByte = ClassTypeConvertUtil.readFromFile(dynamicEmojiPath, 0,
				(int) new File(dynamicEmojiPath).length());
		gifBrowseView.setGifImage(resByte);
		gifBrowseView.setLoopAnimation();
		// Looping playback; the listener callbacks gifEnd and frameCount are empty.
		gifBrowseView.setListener(this, 2);

		// Replaces whatever view was in the player area.
		emojiResLayout.removeAllViews();
		emojiResLayout.addView(gifBrowseView);
		emojiDescTextview.setText(searchBo.description);
	}

	/**
	 * Plays an emoji from assets when typeId is negative and from StorageUtils.DIR_RESOURCE
	 * otherwise, and records both paths in the fields. For example, typeId "-3" with dynamicPath
	 * "a/b.gif" reads the asset "emoji/a/b.gif". A null typeId shows a toast instead.
	 */
	private void doPlayEmoji(EmojiResourceBO resourceBo) {
		if (resourceBo.typeId != null) {
			try {
				// Starts from a fresh GifView for every item.
				initEmojiCanvs();
				byte[] resByte;
				if (Integer.parseInt(resourceBo.typeId) < 0) {
					staticEmojiPath = "emoji/" + resourceBo.staticPath;
					dynamicEmojiPath = "emoji/" + resourceBo.dynamicPath;
					resByte = ClassTypeConvertUtil.inputStreamToByte(context
							.getAssets().open(dynamicEmojiPath));
				} else {
					staticEmojiPath = StorageUtils.DIR_RESOURCE
							+ resourceBo.staticPath;
					dynamicEmojiPath = StorageUtils.DIR_RESOURCE
							+ resourceBo.dynamicPath;
					resByte = ClassTypeConvertUtil.readFromFile(
							dynamicEmojiPath, 0,
							(int) new File(dynamicEmojiPath).length());
				}
				// The view is filled and started before it is attached to the layout.
				gifBrowseView.setGifImage(resByte);
				gifBrowseView.setLoopAnimation();
				gifBrowseView.setListener(this, 2);

				emojiResLayout.removeAllViews();
				emojiResLayout.addView(gifBrowseView);
			} catch (IOException e) {
				// Only IOException is caught here; a non-numeric typeId throws out of this method.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "\u672a\u627e\u5230+'" + resourceBo.resDesc + "'\u8868\u60c5",
					Toast.LENGTH_SHORT).show();
		}
		// Description and name are set even when the GIF could not be loaded.
		emojiDescTextview.setText(resourceBo.resDesc);
		if (directory != null) {
			emojiNameTextview.setText(directory.name);
		} else {
			emojiNameTextview.setText("\u5e38\u7528");
		}
	}

	/**
	 * Nulls the field after destroying, so a second call does nothing; both play methods create a
	 * new view before using it.
	 */
	private void destroyGif() {
		// 销毁上一张
		if (gifBrowseView != null) {
			gifBrowseView.destroy();
		}
		gifBrowseView = null;
	}

	private void destroyDrawable() {
		// 销毁上一张
		if (drawableGif != null) {
			drawableGif.destroy();
		}
		drawableGif = null;
	}

	/**
	 * GifListener callbacks registered by setListener; nothing happens at the end of a loop or per
	 * frame.
	 */
	@Override
	public void gifEnd(int num) {
	}

	@Override
	public void frameCount(int frame) {
	}

	// hot_key1
	private void initHotTextView() {
		// Each hot word slides into place from a random offset of 2 to 7 times its own size; the
		// signs give each word its own direction, e.g. word1 from above, word4 from the right,
		// word10 from below. With Math.random() returning 0.4, word1 starts 4 heights above.
		word1 = (TextView) findViewById(R.id.hot_key1);
		word1.setText(hotwordsList.get(0));
		word1.startAnimation(getAnimation(0, -((float) (Math.random() * 5.0) + 2.0f)));
		word1.setOnClickListener(this);

		// hot_key2
		word2 = (TextView) findViewById(R.id.hot_key2);
		word2.setText(hotwordsList.get(1));
		word2.startAnimation(getAnimation((float) (Math.random() * 5.0 + 2.0),
				-((float) (Math.random() * 5.0) + 2.0f)));
		word2.setOnClickListener(this);

		// hot_key3
		word3 = (TextView) findViewById(R.id.hot_key3);
		word3.setText(hotwordsList.get(2));
		word3.startAnimation(getAnimation(-(float) (Math.random() * 5.0 + 2.0),
				-((float) (Math.random() * 5.0) + 2.0f)));
		word3.setOnClickListener(this);

		// hot_key4
		word4 = (TextView) findViewById(R.id.hot_key4);
		word4.setText(hotwordsList.get(3));
		word4.startAnimation(getAnimation((float) (Math.random() * 5.0 + 2.0), 0));
		word4.setOnClickListener(this);

		// hot_key5
		word5 = (TextView) findViewById(R.id.hot_key5);
		word5.setText(hotwordsList.get(4));
		word5.startAnimation(getAnimation(-(float) (Math.random() * 5.0 + 2.0), 0));
		word5.setOnClickListener(this);

		// hot_key6
		word6 = (TextView) findViewById(R.id.hot_key6);
		word6.setText(hotwordsList.get(5));
		word6.startAnimation(getAnimation((float) (Math.random() * 5.0 + 2.0), 0));
		word6.setOnClickListener(this);

		// hot_key7
		word7 = (TextView) findViewById(R.id.hot_key7);
		word7.setText(hotwordsList.get(6));
		word7.startAnimation(getAnimation(-(float) (Math.random() * 5.0 + 2.0), 0));
		word7.setOnClickListener(this);

		// hot_key8
		word8 = (TextView) findViewById(R.id.hot_key8);
		word8.setText(hotwordsList.get(7));
		word8.startAnimation(getAnimation(-(float) (Math.random() * 5.0 + 2.0),
				(float) (Math.random() * 5.0) + 2.0f));
		word8.setOnClickListener(this);

		// hot_key9
		word9 = (TextView) findViewById(R.id.hot_key9);
		word9.setText(hotwordsList.get(8));
		word9.startAnimation(getAnimation((float) (Math.random() * 5.0 + 2.0),
				(float) (Math.random() * 5.0) + 2.0f));
		word9.setOnClickListener(this);

		// hot_key10
		word10 = (TextView) findViewById(R.id.hot_key10);
		word10.setText(hotwordsList.get(9));
		word10.startAnimation(getAnimation(0,
				(float) (Math.random() * 5.0) + 2.0f));
		word10.setOnClickListener(this);
	}

	/**
	 * Offsets are fractions of the view's own size, because every value is RELATIVE_TO_SELF: a
	 * start of 3.0 on x begins three widths to the right. Each animation ends at 0, the laid-out
	 * position, after 1000 ms.
	 */
	private Animation getAnimation(float posFromX, float posFromY) {
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, posFromX,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, posFromY,
				Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(1000);
		return anim;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled.
		UIUtils.hideSoftInput(v);
		switch (v.getId()) {
		case R.id.imgbtn_left:
			Intent intent = new Intent(context, CodeValidateActivity.class);
			startActivity(intent);
			break;
		case R.id.imgbtn_right:
			intent = new Intent(context, EmojiSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_search:
			doSearch(searchEdt.getText().toString());
			break;
		// Switching tabs reloads from the current directory's desc.xml, or shows the no-data text
		// when that path is empty. Any exception, including a null directory, is swallowed.
		case R.id.btn_emoji:
			selectTabId = v.getId();
			emojiBtn.setSelected(true);
			chartletBtn.setSelected(false);
			try {
				if(!TextUtils.isEmpty(directory.emojiPath)) {
					xmlPath = StorageUtils.DIR_RESOURCE + directory.emojiPath + "desc.xml";
					updateEmojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(
							OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(xmlPath, 0,
									(int) new File(xmlPath).length())),
							directory.emojiId);
					doUpdateDataAndPlay();
				} else {
					emojiLayout.setVisibility(View.VISIBLE);
					emojiGridView.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
			break;
		// Mirror of the emoji tab, using charletPath and charletId.
		case R.id.btn_chartlet:
			selectTabId = v.getId();
			emojiBtn.setSelected(false);
			chartletBtn.setSelected(true);
			try {
				if(!TextUtils.isEmpty(directory.charletPath)) {
					xmlPath = StorageUtils.DIR_RESOURCE + directory.charletPath + "desc.xml";
					updateEmojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(
							OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(xmlPath, 0,
									(int) new File(xmlPath).length())),
							directory.charletId);
					doUpdateDataAndPlay();
				} else {
					emojiLayout.setVisibility(View.VISIBLE);
					emojiGridView.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.img_clear:
			doClear();
			break;
		// Each hot word runs a search with its own text, which also replaces the text in the
		// search box.
		case R.id.hot_key1:
			doSearch(word1.getText().toString());
			break;
		case R.id.hot_key2:
			doSearch(word2.getText().toString());
			break;
		case R.id.hot_key3:
			doSearch(word3.getText().toString());
			break;
		case R.id.hot_key4:
			doSearch(word4.getText().toString());
			break;
		case R.id.hot_key5:
			doSearch(word5.getText().toString());
			break;
		case R.id.hot_key6:
			doSearch(word6.getText().toString());
			break;
		case R.id.hot_key7:
			doSearch(word7.getText().toString());
			break;
		case R.id.hot_key8:
			doSearch(word8.getText().toString());
			break;
		case R.id.hot_key9:
			doSearch(word9.getText().toString());
			break;
		case R.id.hot_key10:
			doSearch(word10.getText().toString());
			break;
		default:
			// All remaining ids go to doShareEmoji, which acts only on the four share buttons.
			doShareEmoji(v.getId());
			break;
		}
	}

	/**
	 * Handles the four share buttons. Bundled emoji are copied to storage first. On the search
	 * entry, a result with isFree "0" and isOrder "0" is not shared; a dialog offers its package
	 * detail instead. Other search results are copied out of the cache before sharing, and all
	 * other entries share directly.
	 */
	private void doShareEmoji(int shareBtnId) {
		if (shareBtnId == R.id.imgbtn_shortmessage
				|| shareBtnId == R.id.imgbtn_wechat
				|| shareBtnId == R.id.imgbtn_wechatmoments
				|| shareBtnId == R.id.imgbtn_more) {
			doLocalDefaultEmoji();
			// On the search entry nothing happens while no result has been played.
			if (currentMenuIndex == 0) {
				if (playEmojiSearchBo != null) {
					if (playEmojiSearchBo.isFree.equals("0")
							&& playEmojiSearchBo.isOrder.equals("0")) {
						msgDialog = new MessageDialog(context,
								R.style.MessageDialog, "\u6e29\u99a8\u63d0\u9192", "\u4eb2\uff0c\""
										+ playEmojiSearchBo.packetName
										+ "\"\u9700\u8981\u8d2d\u4e70\u6574\u5957\u624d\u80fd\u4f7f\u7528\u7684\uff0c\u6765\u770b\u770b\u6574\u5957\u8868\u60c5\u5427\uff1f",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										// 跳转界面
										start2EmojiDetail();
										msgDialog.dismiss();
									}
								}, new OnClickListener() {

									@Override
									public void onClick(View v) {
										msgDialog.dismiss();
									}
								});
						msgDialog.show();
					} else {
						// 记录源数据
						doRecordSearchEmoji(playEmojiSearchBo);
						// doRecordSearchEmoji runs first so that the shared item points at copies
						// in StorageUtils.DIR_SEARCH.
						switchSharePlatfrom(shareBtnId);
					}
				}
			} else {
				switchSharePlatfrom(shareBtnId);
			}
		}
	}

	/**
	 * Every branch builds a new ShareUtils or popup from playEmojiResourceBo at the moment of the
	 * click.
	 */
	private void switchSharePlatfrom(int shareBtnId) {
		// 根据不同id值分享不同平台
		switch (shareBtnId) {
		case R.id.imgbtn_wechatmoments:
			shareUtils = new ShareUtils(this, playEmojiResourceBo);
			shareUtils.share2WechatMomentsWebPage(true);
			break;
		case R.id.imgbtn_wechat:
			shareUtils = new ShareUtils(this, playEmojiResourceBo);
			shareUtils.share2WechatEmoji(true);
			break;
		case R.id.imgbtn_shortmessage:
			shareUtils = new ShareUtils(this, playEmojiResourceBo);
			shareUtils.share2ShortMessage(true);
			break;
		case R.id.imgbtn_more:
			// The "more" button opens a popup anchored at the bottom centre of the home layout.
			sharePopupWindow = new SharePopupWindow(this,
					playEmojiResourceBo, true);
			sharePopupWindow.showAtLocation(homeLayout, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Converts the current search result to a package and opens its detail screen; startActivity
	 * is used, so no result comes back to onActivityResult from here.
	 */
	private void start2EmojiDetail() {
		EmojiPackageBO emojiPackageBo = EmojiSearchBO
				.parseSearchBO2PackageBO(playEmojiSearchBo);
		// 友盟统计
		UmengEventUtils.doEmojiOperate(this, emojiPackageBo,
				"emojidetail_browse");
		// 跳转表情详情界面
		Intent intent = new Intent(this, EmojiDetailActivity.class);
		intent.putExtra("itemObj", emojiPackageBo);
		startActivity(intent);
	}

	/**
	 * Copies the static and dynamic images of a bundled item (negative typeId) from assets into
	 * StorageUtils.DIR_RESOURCE; items from storage are left alone. Exceptions are printed and
	 * sharing goes on.
	 */
	private void doLocalDefaultEmoji() {
		if (playEmojiResourceBo != null
				&& !TextUtils.isEmpty(playEmojiResourceBo.dynamicPath)) {
			try {
				if (Integer.parseInt(playEmojiResourceBo.typeId) < 0) {
					// Splits the relative path at the last '/': "pack1/smile.gif" gives the folder
					// DIR_RESOURCE + "pack1/" and the name "smile.gif". A path without '/' gives
					// DIR_RESOURCE and the whole path as the name.
					String dynamicPath = StorageUtils.DIR_RESOURCE
							+ playEmojiResourceBo.dynamicPath.substring(0,
									playEmojiResourceBo.dynamicPath
											.lastIndexOf("/") + 1);
					String dynamicFileName = playEmojiResourceBo.dynamicPath
							.substring(playEmojiResourceBo.dynamicPath
									.lastIndexOf("/") + 1,
									playEmojiResourceBo.dynamicPath.length());
					// The source is the asset path stored by doPlayEmoji, so it must be the same
					// item that was played last.
					CopyFileUtil.write2SDFromInput(dynamicPath,
							dynamicFileName, getAssets().open(dynamicEmojiPath));

					String staticPath = StorageUtils.DIR_RESOURCE
							+ playEmojiResourceBo.staticPath.substring(0,
									playEmojiResourceBo.staticPath
											.lastIndexOf("/") + 1);
					String staticFileName = playEmojiResourceBo.staticPath
							.substring(playEmojiResourceBo.staticPath
									.lastIndexOf("/") + 1,
									playEmojiResourceBo.staticPath.length());
					CopyFileUtil.write2SDFromInput(staticPath, staticFileName,
							getAssets().open(staticEmojiPath));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the cached static and dynamic images of a search result into StorageUtils.DIR_SEARCH
	 * and repoints playEmojiResourceBo at the copies. It expects playEmojiResourceBo to have been
	 * converted from the same searchBo by doPlaySearchEmoji.
	 */
	private void doRecordSearchEmoji(EmojiSearchBO searchBo) {
		if (searchBo == null || TextUtils.isEmpty(searchBo.dynamicImagePath))
			return;
		String staticSearchName = EmojiSearchBO.getSearchEmojiPath(discCacheAware,
				searchBo.staticImagePath);
		if (new File(staticSearchName) != null) {
			InputStream staticIs = ClassTypeConvertUtil
					.getInputStream(staticSearchName, 0,
							(int) new File(staticSearchName).length());
			// Copies are named by the digest of the image URL plus ".png", so the same result
			// always maps to the same file.
			String staticEmojiName = md5FileNameGenerator
					.generate(searchBo.staticImagePath) + ".png";
			CopyFileUtil.write2SDFromInput(StorageUtils.DIR_SEARCH,
					staticEmojiName, staticIs);
			playEmojiResourceBo.staticPath = StorageUtils.DIR_SEARCH
					+ staticEmojiName;
		}

		String dynamicSearchName = EmojiSearchBO.getSearchEmojiPath(discCacheAware,
				searchBo.dynamicImagePath);
		if (new File(dynamicSearchName) != null) {
			InputStream dynamicIs = ClassTypeConvertUtil
					.getInputStream(dynamicSearchName, 0,
							(int) new File(dynamicSearchName).length());
			// The dynamic copy gets the digest of its own URL plus ".gif".
			String dynamicEmojiName = md5FileNameGenerator
					.generate(searchBo.dynamicImagePath) + ".gif";
			CopyFileUtil.write2SDFromInput(StorageUtils.DIR_SEARCH,
					dynamicEmojiName, dynamicIs);
			playEmojiResourceBo.dynamicPath = StorageUtils.DIR_SEARCH
					+ dynamicEmojiName;
		}
	}

	/**
	 * Clearing the text fires afterTextChanged, which also shows the hot-word panel again.
	 */
	private void doClear() {
		searchEdt.setText("");
		emojiSearchList.clear();
		emojiSearchAdapter.notifyDataSetChanged();

		// 是否清除按钮可见
		clearImgBtn.setVisibility(View.GONE);
	}

	private void doSearch(String content) {
		// Text that is empty after trimming only shows the hot words and a toast.
		if (!TextUtils.isEmpty(content.trim())) {
			// 友盟统计
			UmengEventUtils.doEmojiSearch(context, content);

			// 给输入框设置文本
			searchEdt.setText(content);
			// Setting the text fires afterTextChanged, which shows the clear button; the cursor is
			// then moved to the end.
			searchEdt.setSelection(content.length());
			// 界面切换
			hotwordLayout.setVisibility(View.GONE);
			noResultMsgLayout.setVisibility(View.GONE);

			// 请求网络数据
			params.clear();
			// Requests page 1 with up to 100 results for the trimmed text; the answer arrives on
			// searchHandler.
			params.add(new BasicNameValuePair("pageNum", String.valueOf(1)));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(100)));
			params.add(new BasicNameValuePair("searchText", content.trim()));
			emojiRequestApi.doSearchEmoticon(searchHandler, params);

			// 界面
			searchLayout.setVisibility(View.VISIBLE);
			hotwordLayout.setVisibility(View.GONE);
			noResultMsgLayout.setVisibility(View.GONE);

			emojiNameTextview.setVisibility(View.GONE);
			browseLayout.setVisibility(View.GONE);
			emojiLayout.setVisibility(View.GONE);

			emojiGridView.setVisibility(View.GONE);
			emojiSearchGridView.setVisibility(View.GONE);
			// The loading image and text stay until searchHandler replaces them with results or a
			// failure.
			emojiLoadLayout.setVisibility(View.VISIBLE);
			emojiToastImg.setBackgroundResource(R.drawable.emoji_loading);
			emojiToastTextView.setText("\u4eb2\uff0c\u6211\u6b63\u5728\u52aa\u529b\u52a0\u8f7d~");
		} else {
			hotwordLayout.setVisibility(View.VISIBLE);
			Toast.makeText(context, "\u8bf7\u8f93\u5165\u67e5\u8be2\u5185\u5bb9", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Non-empty text shows the clear button and marks the search button selected; empty text hides
	 * the clear button and shows the hot words.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (searchEdt.getText() != null && searchEdt.getText().length() > 0) {
			// 确定键可用
			clearImgBtn.setVisibility(View.VISIBLE);
			searchBtn.setSelected(true);
		} else {
			// 确定键不可用
			searchBtn.setSelected(false);
			clearImgBtn.setVisibility(View.GONE);
			hotwordLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks the server for version information off the main thread and shows the upgrade popup on
	 * the main thread when the reply is successful and carries content.
	 */
	private class UpgradeCheckTask extends
			AsyncTask<String, Void, UpgadeVersionReturnBO> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected UpgadeVersionReturnBO doInBackground(String... params) {
			UpgadeVersionReturnBO retData = null;
			// Without a network the task returns null, and no popup is shown.
			if (NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
				// 友盟统计
				UmengEventUtils.doEmojiUpgrade(context, "emojiupgrade_auto");

				// Fills commonRequestApi's URL and parameters for the "getVersionInfo" call, which
				// the request below reads.
				commonRequestApi.addCommonParams(
						"getVersionInfo", baseApplication);
				HttpRequestFactory httpRequest = HttpRequestFactory
						.requestWithURL(getApplicationContext(),
								commonRequestApi.httpRequestUrl,
								commonRequestApi.httpParams);
				// A blocking request, allowed here because doInBackground runs on a worker thread.
				String text = httpRequest.startSyncRequestString();
				// Only non-empty text that PatternUtil accepts as JSON is parsed; anything else
				// returns null.
				if (!TextUtils.isEmpty(text) && PatternUtil.isJson(text)) {
					retData = commonRequestApi.gson.fromJson(text,
							UpgadeVersionReturnBO.class);
				}
			}
			return retData;
		}

		@Override
		protected void onPostExecute(UpgadeVersionReturnBO result) {
			super.onPostExecute(result);
			// UI处理
			if (result != null && result.isSuccess()) {
				// A successful reply without content shows nothing.
				UpgradeVersionBO retData = result.content;
				if (retData != null) {
					upgradeWindow = new UpgradePopupWindow(EmojiHomeActivity.this, retData);
					upgradeWindow.showAtLocation(homeLayout, Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		}
	}
}
