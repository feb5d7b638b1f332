/*
 * Shows one server-supplied catalogue page. The page is a pull-to-refresh list of items, topped by
 * a banner carousel of posters, with a footer for loading the next page. downloadTask posts the
 * page request on a new thread, and the results come back through MyHandler to the HttpCallback
 * methods. resolveData parses them into posterArray and the list adapter, then posts PARSE_XML_END
 * to freehandler to redraw. The same freehandler is handed to the bound DownLoadService, whose
 * download and payment messages update individual rows, found by view tags built from the item id.
 * pageIndex and oldIndex track paging: load-more bumps the page, and every failed or empty load
 * steps it back through pageIndexdelete.
 */
package cn.evnefen.msmf.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnefen.msmf.activity.GetRedBacketActivity;
import cn.evnefen.msmf.activity.MfPackageDetialActivity;
import cn.evnefen.msmf.adapter.CommomShopAdapter;
import cn.evnefen.msmf.adapter.HomePageItem;
import cn.evnefen.msmf.adapter.LocalItem;
import cn.evnefen.msmf.adapter.PostersItem;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.jiekou.HttpCallback;
import cn.evnefen.msmf.service.DownLoadService;
import cn.evnefen.msmf.ui.ChildViewPager;
import cn.evnefen.msmf.ui.DownFinishDialog;
import cn.evnefen.msmf.ui.MyProgress;
import cn.evnefen.msmf.ui.NetworkPrompt;
import cn.evnefen.msmf.ui.PayMagicDialog;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.CountUtils;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.LogUtil;
import cn.evnefen.msmf.util.MyHandler;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommomShopFragment extends Fragment implements HttpCallback, ILoginCallBack, View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

	/**
	 * Message codes for freehandler. The handler reads "_magic_id", "_progress" and "remind" from
	 * each message's data Bundle.
	 */
	public final int SEARCH_FILE_RESULT = 1;
	public final int PARSE_XML_END = 4;
	public final int DOWN_LOAD_PROGRESS = 9;
	public final int DOWN_LOAD_SUCCESS = 10;
	public final int DOWN_LOAD_FAIL = 11;
	public final int DOWN_LOAD_PAUT = 12;
	public final int DOWN_LOAD_ERRO_REMIND = 13;
	public final int PAY_SUCCESS = 14;

	private static final String ARG_POSITION = "position";

	private MyHandler mHandler;

	private PullToRefreshListView mPullRefreshListView;
	private CommomShopAdapter mAdapter;
	/**
	 * Sent as the "page" parameter; 1 means a full reload, so AnalysisContent clears the adapter
	 * first.
	 */
	private int pageIndex = 1;
	/**
	 * Saved by preLoadMore just before pageIndex is incremented; pageIndexdelete restores it when
	 * a page-1 load ends empty or fails.
	 */
	private int oldIndex = 1;
	/**
	 * Millisecond timestamp passed to the last data callback, shown in the pull-to-refresh label
	 * once it is above 1.
	 */
	private long cacheLastUptadeTime;

	/**
	 * Rebuilt on every parse; the banner itself reads only the posterArray_Entity copy taken in
	 * AnalysisHead.
	 */
	private List<PostersItem> posterArray = new Vector<PostersItem>();
	private ChildViewPager myPager;

	private int currentItem = 0;

	private ImageView[] points;

	/**
	 * isAddHead is set by AnalysisHead and consumed once by setPageData, so the banner is rebuilt
	 * only after a response that carried posters.
	 */
	private boolean isAddHead = false;
	/**
	 * Read only inside inintView, so it must be set through setIsAddHeadView before the first
	 * onCreateView.
	 */
	private boolean isNeedAddHead = true;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	private Handler freehandler;

	private DownLoadService bindService;
	private ServiceConnection mServiceConnection;

	private TextView textview;
	private ProgressBar pg;
	private ImageView footImg;

	private ProgressBar waitPro;
	private ImageView waitImg;
	private TextView waitText;

	private DownFinishDialog mDownFinishDialog;// 下载完成

	private String HttpUrl;

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * The pager reports 100 pages so it can appear endless; every real poster index is taken as
	 * the page position modulo getPageSize.
	 */
	private final int FAKE_BANNER_SIZE = 100;

	/**
	 * Written by the pager's touch listener on the UI thread and read by ViewPagerTask on the
	 * executor thread to pause the autoscroll while a finger is down.
	 */
	private boolean mIsUserTouched = false;

	private PayMagicDialog payDialog;

	private NetworkPrompt netWorkPromot;

	private View headView;
	private View moreView;
	private View promptLayout;

	private List<PostersItem> posterArray_Entity;

	/**
	 * Kept across view recreation, so inintView runs once and later onCreateView calls return the
	 * same tree.
	 */
	private View contentView = null;
	private LayoutInflater myInflater;

	/**
	 * Stores the index under "position"; this class never reads that argument back.
	 */
	public static CommomShopFragment newInstance(int index) {
		CommomShopFragment f = new CommomShopFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, index);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// connectService must run first, because executeBindService passes the mServiceConnection
		// it creates.
		connectService();
		executeBindService();
		initOptions();
	}

	/**
	 * Has no effect once the view has been inflated, because the header is attached only on the
	 * first pass through inintView.
	 */
	public void setIsAddHeadView(boolean isJudge) {
		isNeedAddHead = isJudge;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myInflater = inflater;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.commom_shop_fragment, null);
			inintView(contentView);
		}
		// A new MyHandler is made on every view creation and registered with this fragment, so
		// later downloadTask requests deliver their callbacks through the newest one.
		mHandler = new MyHandler(getActivity());
		mHandler.setHttpDataListener(this);
		return contentView;
	}

	public void initOptions() {
		// The banner placeholder is used for loading, empty-URL and failed images, and results are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_bannericon).showImageForEmptyUri(R.drawable.load_bannericon)
				.showImageOnFail(R.drawable.load_bannericon).cacheInMemory(true).cacheOnDisc(true).build();
	}

	public void inintView(View view) {

		headView = View.inflate(getActivity(), R.layout.shop_headview, null);

		// The pager is looked up even when the header is not added to the list, so banner code can
		// still run on a detached view.
		myPager = (ChildViewPager) headView.findViewById(R.id.rank_img);

		// This page-change listener is a separate HeadAdapter instance from the one set as adapter
		// in postAction; both read the shared posterArray_Entity, so their page counts agree.
		myPager.setOnPageChangeListener(new HeadAdapter());

		// Returning false leaves the event to the pager, so swiping still works while the flag
		// pauses autoscroll.
		myPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					mIsUserTouched = true;
					break;
				case MotionEvent.ACTION_UP:
					mIsUserTouched = false;
					break;
				}
				return false;
			}

		});

		// Uses myInflater, which onCreateView assigns before calling this method.
		moreView = myInflater.inflate(R.layout.view_list_no_connect, null);
		moreView.setOnClickListener(this);
		pg = (ProgressBar) moreView.findViewById(R.id.footer_loading);
		textview = (TextView) moreView.findViewById(R.id.footview_text);
		footImg = (ImageView) moreView.findViewById(R.id.footer_img);

		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

		// ListView header views must be added before setAdapter at the end of this method, which
		// is why the order here matters.
		if (isNeedAddHead) {
			mPullRefreshListView.getRefreshableView().addHeaderView(headView);
		}
		mPullRefreshListView.getRefreshableView().addFooterView(moreView);
		mPullRefreshListView.setOnLastItemVisibleListener(this);

		promptLayout = view.findViewById(R.id.dialog_layout);
		waitImg = (ImageView) view.findViewById(R.id.wait_img);
		waitText = (TextView) view.findViewById(R.id.wait_text);
		waitPro = (ProgressBar) view.findViewById(R.id.wait_progressBar);
		waitImg.setOnClickListener(this);
		// Shows the spinner state of the full-screen prompt until the first response arrives.
		preLoad();
		// The host activity's extras are handed to the adapter; an empty Bundle stands in when
		// there are none.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		mAdapter = new CommomShopAdapter(getActivity(), mPullRefreshListView, bundle, this);
		mPullRefreshListView.setOnItemClickListener(this);
		// The (false, true) proxy addresses only the end loading layout, so these labels apply to
		// the pull-up gesture.
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mPullRefreshListView.setAdapter(mAdapter);
	}

	/**
	 * Creates freehandler and at once queues SEARCH_FILE_RESULT. The first load therefore runs
	 * downloadTask(true, false), which allows the cache without forcing a refresh.
	 */
	private void loadData() {
		freehandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {

				case SEARCH_FILE_RESULT:
					downloadTask(true, false);
					break;

				// loadMore resets the footer if a load-more was spinning; setPageData then
				// rebuilds the banner if needed and redraws the list.
				case PARSE_XML_END:
					loadMore();
					setPageData();
					break;
				case DOWN_LOAD_PROGRESS:
					try {
						String magic_id_4 = msg.getData().getString("_magic_id");
						final int progress = msg.getData().getInt("_progress");

						// findViewWithTag returns null when that item's row is not currently
						// attached, and those rows are skipped.
						final View viewBar1 = mPullRefreshListView.findViewWithTag("pBar" + magic_id_4);
						if (viewBar1 != null) {
							final MyProgress bar = (MyProgress) viewBar1;
							bar.setProgress(progress);
						}
						View viewText3 = mPullRefreshListView.findViewWithTag("btn" + magic_id_4);
						if (viewText3 != null) {
							TextView text = (TextView) viewText3;
							text.setBackgroundResource(R.drawable.btn_pauce);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// A finished download hides the progress bar and the download button, and shows
				// the "使用" button in their place.
				case DOWN_LOAD_SUCCESS:
					try {
						String magic_id_1 = msg.getData().getString("_magic_id");
						View viewBar = mPullRefreshListView.findViewWithTag("pBar" + magic_id_1);
						if (viewBar != null) {
							final MyProgress bar = (MyProgress) viewBar;
							bar.setVisibility(View.GONE);
						}
						View viewText = mPullRefreshListView.findViewWithTag("text" + magic_id_1);
						if (viewText != null) {
							final TextView text = (TextView) viewText;
							text.setVisibility(View.VISIBLE);
							text.setText("使用");
							text.setBackgroundResource(R.drawable.btn_use);
							text.setTextColor(getResources().getColorStateList(R.color.btn_use_color));
						}

						View viewText_down = mPullRefreshListView.findViewWithTag("btn" + magic_id_1);

						if (viewText_down != null) {
							final TextView text = (TextView) viewText_down;
							text.setVisibility(View.GONE);
						}

						// The item is marked with load state 2. The finish dialog is shown only if
						// the local database has a record for the id and
						// MyApplication.isDetaialShow is false.
						Integer position1 = getPosition(magic_id_1);
						int count1 = mAdapter.getCount();
						// getPosition yields -1 for an unknown id, so this range check keeps
						// getItem from being called with it.
						if (position1 != null && position1 >= 0 && position1 < count1) {
							mAdapter.getItem(position1).setLoadState(2);
							List<LocalItem> localInfos = LocationDbHelper.queryByMagicId(magic_id_1);
							if (localInfos != null && localInfos.size() > 0) {
								String magicType = localInfos.get(0).getMagicType();
								String magicName = localInfos.get(0).getMagicName();
								String price = localInfos.get(0).getMagicPrice();
								// The dialog image path is MAGIC_ANIMAL + id + "/local.png".
								String imgUrl = Constants.FileOrDir.MAGIC_ANIMAL + magic_id_1 + "/local.png";
								if (!MyApplication.isDetaialShow) {
									showDownFinishDialog(getActivity(), R.style.exitOut, imgUrl, magicName, magic_id_1, magicType, price);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Failure shows the optional "remind" text, puts back the start button and sets
				// load state 3, the same state a pause produces below.
				case DOWN_LOAD_FAIL:
					try {
						String magic_id_2 = msg.getData().getString("_magic_id");
						String content = msg.getData().getString("remind");
						if (content != null && !content.equals("")) {
							Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
						}

						View viewText1 = mPullRefreshListView.findViewWithTag("btn" + magic_id_2);
						if (viewText1 != null) {
							final TextView text = (TextView) viewText1;
							text.setBackgroundResource(R.drawable.btn_start);
						}

						Integer position2 = getPosition(magic_id_2);
						int count2 = mAdapter.getCount();
						if (position2 != null && position2 >= 0 && position2 < count2) {
							mAdapter.getItem(position2).setLoadState(3);
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DOWN_LOAD_PAUT:
					try {
						String magic_id_3 = msg.getData().getString("_magic_id");
						View viewText2 = mPullRefreshListView.findViewWithTag("btn" + magic_id_3);
						if (viewText2 != null) {
							final TextView text = (TextView) viewText2;
							text.setBackgroundResource(R.drawable.btn_start);
						}

						Integer position3 = getPosition(magic_id_3);
						int count3 = mAdapter.getCount();
						if (position3 != null && position3 >= 0 && position3 < count3) {
							mAdapter.getItem(position3).setLoadState(3);
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DOWN_LOAD_ERRO_REMIND:
					String remind = msg.getData().getString("remind");
					if (remind != null) {
						Toast.makeText(getActivity(), remind, Toast.LENGTH_SHORT).show();
					}
					break;
				// After a payment the list reloads from page 1 with a forced refresh, so the paid
				// state comes from the server.
				case PAY_SUCCESS:
					pageIndex = 1;
					downloadTask(true, true);
					break;
				}
				return false;
			}
		});
		freehandler.sendEmptyMessage(SEARCH_FILE_RESULT);
	}

	/**
	 * Linear scan with no early exit, so the last match wins: an id at indexes 2 and 5 returns 5.
	 * Returns -1 for an empty adapter or an absent id.
	 */
	private int getPosition(String magic_id) {
		int pos = -1;
		if (mAdapter != null && mAdapter.getCount() > 0) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				if (mAdapter.getItem(i).getMagicId().equals(magic_id)) {
					pos = i;
				}
			}
		}
		return pos;
	}

	private void resolveData(String data) {
		// Absent data ends with loadEnd(1) ("no more"), and JSON that fails to parse ends with
		// loadEnd(2) ("load failed"). Both step pageIndex back.
		if (FileUtil.isDataExsit(data)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject != null) {
				String magic_content = null, magic_head = null, magic_advertisement = null;
				try {
					// getString returns the JSON text of array values, so an empty list compares
					// as "[]" below.
					if (jsonObject.has("postersInfo")) {
						magic_head = jsonObject.getString("postersInfo");
					} else {
						magic_head = "";
					}
					if (jsonObject.has("listApperanceInfo")) {
						magic_content = jsonObject.getString("listApperanceInfo");
					} else {
						magic_content = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// No posters and an empty list marks the end of the data. Example:
				// {"listApperanceInfo":[]} on page 3 gives head "" and content "[]", so loadEnd(1)
				// runs and pageIndex goes back to 2.
				if (magic_head.equals("") && magic_content.equals("[]")) {
					loadEnd(1);
				} else {
					// The first response with content hides the full-screen prompt; preLoadMore
					// refuses to run until it is gone.
					promptLayout.setVisibility(View.GONE);
					// The poster list holds only the latest response's posters; head entries are
					// appended after any adverts.
					if (posterArray.size() > 0) {
						posterArray.clear();
					}
					if (FileUtil.isDataExsit(magic_advertisement)) {
						AnalysisAdvertisement(magic_advertisement);
					}

					if (FileUtil.isDataExsit(magic_head)) {
						AnalysisHead(magic_head);
					}

					if (FileUtil.isDataExsit(magic_content)) {
						AnalysisContent(magic_content);
					}
					// The list has already been filled; the footer update and the redraw are
					// deferred to freehandler.
					freehandler.sendEmptyMessage(PARSE_XML_END);
				}
			} else {
				loadEnd(2);
			}
		} else {
			loadEnd(1);
		}
	}

	/** 解析广告 */
	private void AnalysisAdvertisement(String advertisement) {
		// Each advert entry becomes a PostersItem flagged as an advertisement; "posterUrl"
		// supplies the image and "httpUrl" the click target used by the banner.
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(advertisement);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonArray != null) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				PostersItem posterItem = new PostersItem();
				try {
					posterItem.setIsAdvertisement(true);
					posterItem.setMagicPUrl(jsonObject.has("posterUrl") ? jsonObject.getString("posterUrl") : "");
					posterItem.setAdvertisementUrl(jsonObject.has("httpUrl") ? jsonObject.getString("httpUrl") : "");
					posterArray.add(posterItem);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 解析头部广告 */
	public void AnalysisHead(String head) {
		// Skips the final entries so the combined count matches the array length. Example: 5
		// entries with 2 adverts already listed reads indexes 0 to 2 only.
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(head);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonArray != null) {
			int count = jsonArray.length();
			isAddHead = true;
			int size_ad = posterArray.size();
			for (int i = 0; i < count - size_ad; i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				PostersItem posterItem = new PostersItem();
				try {
					posterItem.setMagicId(jsonObject.has("apperanceId") ? jsonObject.getString("apperanceId") : "");
					posterItem.setBgId(jsonObject.has("apperanceNumber") ? jsonObject.getString("apperanceNumber") : "");
					posterItem.setMagicPkUrl(jsonObject.has("expressionUrl") ? jsonObject.getString("expressionUrl") : "");
					posterItem.setMagicName(jsonObject.has("apperanceName") ? jsonObject.getString("apperanceName") : "");
					posterItem.setMagicPrice(jsonObject.has("price") ? jsonObject.getString("price") : "");
					posterItem.setMagicStar(jsonObject.has("star") ? jsonObject.getString("star") : "");
					posterItem.setMagicStiment(jsonObject.has("personSupport") ? jsonObject.getString("personSupport") : "");
					// "postersUrl" feeds both the banner image and the grey thumbnail.
					posterItem.setMagicPUrl(jsonObject.has("postersUrl") ? jsonObject.getString("postersUrl") : "");
					posterItem.setMagicType(jsonObject.has("magicType") ? jsonObject.getString("magicType") : "");
					posterItem.setLeftThumbUrl(jsonObject.has("thumbnailUrl") ? jsonObject.getString("thumbnailUrl") : "");
					posterItem.setGreyThumbUrl(jsonObject.has("postersUrl") ? jsonObject.getString("postersUrl") : "");
					posterItem.setSize(jsonObject.has("size") ? jsonObject.getString("size") : "");
					posterItem.setIntroduce(jsonObject.has("description") ? jsonObject.getString("description") : "");
					posterItem.setBgThumImag(jsonObject.has("smallPosterUrl") ? jsonObject.getString("smallPosterUrl") : "");
					posterItem.setCpName(jsonObject.has("cpName") ? jsonObject.getString("cpName") : "");
					posterItem.setCpNumber(jsonObject.has("cpNumber") ? jsonObject.getString("cpNumber") : "");
					posterItem.setAnimalCount(jsonObject.has("magicCount") ? jsonObject.getInt("magicCount") : 0);
					posterItem.setContentID(jsonObject.has("contentCode") ? jsonObject.getString("contentCode") : "");
					posterItem.setProduct_id(jsonObject.has("productCode") ? jsonObject.getString("productCode") : "");
					// "isOrder" "1" marks the item free and "0" marks it not free; any other value
					// leaves the item's default.
					if (jsonObject.has("isOrder") && jsonObject.getString("isOrder").equals("1")) {
						posterItem.setIsFree(true);
					} else if (jsonObject.has("isOrder") && jsonObject.getString("isOrder").equals("0")) {
						posterItem.setIsFree(false);
					}
					posterArray.add(posterItem);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			if (posterArray_Entity != null) {
				posterArray_Entity.clear();
				posterArray_Entity = null;
			}
			posterArray_Entity = new ArrayList<PostersItem>(posterArray);// 保存海报列表，避免后面将其清空
		}
	}

	/** 解析列表内容 */
	public void AnalysisContent(String content) {
		// Only a page-1 load clears the list; pages 2 and up append. Example: pageIndex 3 keeps
		// the earlier rows.
		if (mAdapter.getCount() > 0 && pageIndex < 2) {
			mAdapter.clearItem();
		}

		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonArray != null) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {

				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				HomePageItem item = new HomePageItem();
				try {
					item.setMagicId(jsonObject.has("apperanceId") ? jsonObject.getString("apperanceId") : "");
					item.setBgId(jsonObject.has("apperanceNumber") ? jsonObject.getString("apperanceNumber") : "");
					item.setMagicPkUrl(jsonObject.has("expressionUrl") ? jsonObject.getString("expressionUrl") : "");
					item.setMagicName(jsonObject.has("apperanceName") ? jsonObject.getString("apperanceName") : "");
					item.setMagicPrice(jsonObject.has("price") ? jsonObject.getString("price") : "");
					item.setMagicStar(jsonObject.has("star") ? jsonObject.getString("star") : "");
					item.setMagicStiment(jsonObject.has("personSupport") ? jsonObject.getString("personSupport") : "");
					item.setMagicPUrl(jsonObject.has("smallPosterUrl") ? jsonObject.getString("smallPosterUrl") : "");
					item.setIsNew(jsonObject.has("isNewestFlag") ? jsonObject.getString("isNewestFlag") : "");
					item.setIsFull(jsonObject.has("isFull") ? jsonObject.getString("isFull") : "");
					item.setImageBageUrl(jsonObject.has("magicSelfThumbnailZipUrl") ? jsonObject.getString("magicSelfThumbnailZipUrl") : "");
					item.setMagicDownloads(jsonObject.has("downloadTime") ? jsonObject.getString("downloadTime") : "");
					item.setMagicType(jsonObject.has("magicType") ? jsonObject.getString("magicType") : "");
					item.setCpName(jsonObject.has("cpName") ? jsonObject.getString("cpName") : "");
					item.setCpNumber(jsonObject.has("cpNumber") ? jsonObject.getString("cpNumber") : "");
					item.setAnimalCount(jsonObject.has("magicCount") ? jsonObject.getInt("magicCount") : 0);
					item.setContentID(jsonObject.has("contentCode") ? jsonObject.getString("contentCode") : "");
					item.setProduct_id(jsonObject.has("productCode") ? jsonObject.getString("productCode") : "");
					item.setSize(jsonObject.has("size") ? jsonObject.getString("size") : "");
					item.setIntroduce(jsonObject.has("description") ? jsonObject.getString("description") : "");
					if (jsonObject.has("isOrder") && jsonObject.getString("isOrder").equals("1")) {
						item.setIsFree(true);
					} else if (jsonObject.has("isOrder") && jsonObject.getString("isOrder").equals("0")) {
						item.setIsFree(false);
					}
					// "isStatement" "1" sets true, and "0" or "" sets false; other values keep the
					// default.
					if (jsonObject.has("isStatement") && jsonObject.getString("isStatement").equals("1")) {
						item.setIsStatement(true);
					} else if (jsonObject.has("isStatement") && jsonObject.getString("isStatement").equals("0") || jsonObject.has("isStatement")
							&& jsonObject.getString("isStatement") == null || jsonObject.has("isStatement") && "".equals(jsonObject.getString("isStatement"))) {
						item.setIsStatement(false);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Outside the try, so an entry whose parsing throws partway is still added with
				// the fields set before the failure.
				mAdapter.addItem(item);
			}

		}
	}

	/**
	 * The banner is rebuilt at most once per parse; the list is always redrawn.
	 */
	private void setPageData() {
		if (isAddHead) {
			isAddHead = false;
			postAction();
		}
		mAdapter.notifyDataSetChanged();
		mPullRefreshListView.postInvalidate();
	}

	/**
	 * These helpers return null or false until onServiceConnected has stored the service.
	 */
	public DownLoadService getService() {
		return bindService;
	}

	public boolean isThreadExist(String id) {
		boolean flag = false;
		if (bindService != null) {
			flag = bindService.IsThreadExist(id);
		}
		return flag;
	}

	public boolean isMagicDown() {
		boolean flag = false;
		if (bindService != null) {
			flag = bindService.isTrunkRun();
		}
		return flag;
	}

	public boolean isStartExist(String id) {
		boolean flag = false;
		if (bindService != null) {
			flag = bindService.isStart(id);
		}
		return flag;
	}

	public void connectService() {
		// On connection the service receives freehandler, so its download messages reach this
		// page. A disconnect leaves bindService as it was.
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				bindService = ((DownLoadService.ReadBinder) service).getService();
				bindService.setHandler(freehandler);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};

	}

	public void executeBindService() {
		// The host activity's own intent object is retargeted at DownLoadService, so its extras
		// travel with it. startService keeps the service alive apart from the binding.
		Intent service = getActivity().getIntent();
		service.setClass(getActivity(), DownLoadService.class);
		getActivity().startService(service);
		getActivity().bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Reclaims the shared service's handler on resume, since another page may have set its own.
	 * This happens only when a bound service and a non-empty list exist.
	 */
	public void resetHandler() {
		if (bindService != null) {
			if (mAdapter != null) {
				if (mAdapter.getCount() > 0) {
					bindService.setHandler(freehandler);
					mAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	public void refreshListView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Starts a download only once the service is bound.
	 */
	public void startDownLoad(int position) {
		if (bindService != null) {
			startToDownMagic(position);
		}
	}

	public void startToDownMagic(int position) {
		startToDownMagic(mAdapter.getItem(position));
	}

	private void startToDownMagic(HomePageItem homoPageItem) {
		if (homoPageItem != null) {
			String url = homoPageItem.getMagicPkUrl();
			String fingerId = homoPageItem.getMagicId();
			String bgId = homoPageItem.getBgId();
			String magicType = homoPageItem.getMagicType();
			String magicName = homoPageItem.getMagicName();
			String magicPrice = homoPageItem.getMagicPrice();
			String magicContent = homoPageItem.getIntroduce();
			String contentid = homoPageItem.getContentID();
			String projectId = homoPageItem.getProduct_id();
			// freehandler is passed so progress, success, fail and pause messages come back to
			// this page.
			bindService.startDownLoadMagic(getActivity(), url, magicType, fingerId, bgId, magicName, magicPrice, magicContent, contentid, projectId, freehandler);
		}
	}

	/**
	 * Needs mounted external storage, otherwise it only shows a toast. IMSI, IMEI and the stored
	 * phone number are encoded, the page number is added, and the form body is POSTed on a new
	 * thread. Example: pull refresh sends page=1 with (true, true); load-more sends the bumped
	 * page with (false, true).
	 */
	public void downloadTask(final boolean isNeedCache, final boolean isForceRefresh) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String usertoken = "";
			String imsi = PhoneUtil.getImsi();
			final String encodeImsi = Encrypt.encodeData(imsi);
			String imei = PhoneUtil.getImei();
			final String encodeImei = Encrypt.encodeData(imei);
			String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
			final String encode_Num = Encrypt.encodeData(phoneNumber);
			final int currentVersion = MyApplication.currentVersion;
			final String figer = "token=1101" + "&userToken=" + usertoken + "&imsi=" + encodeImsi + "&imei=" + encodeImei + "&channelId="
					+ MyApplication.getInstance().getChannel() + "&childrenChannel=" + MyApplication.getChildChannel() + "&page=" + pageIndex + "&phone="
					+ encode_Num + "&versionNumber=" + String.valueOf(currentVersion) + "&vendorIdentifier=1";
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The response arrives through mHandler, which calls back onCache,
					// onFinishloading, onUpdateData or onFailed.
					HttpClientUtil.doPostWithCache(HttpUrl, figer.getBytes(), getActivity(), mHandler, isNeedCache, isForceRefresh);
				}
			}).start();
		} else {
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// parent is the inner ListView, whose wrapping adapter accounts for the header and
			// footer positions. Any exception, such as one from a click whose item data is null,
			// only reaches the catch below.
			HomePageItem item = (HomePageItem) ((Adapter) parent.getAdapter()).getItem(position);
			String _magicid = item.getMagicId();

			boolean free = item.getIsFree();
			String number = item.getBgId();
			String name = item.getMagicName();
			String price = item.getMagicPrice();
			String pakeage_url = item.getMagicPkUrl();
			String local_img_url = item.getImageBageUrl();
			String size = item.getSize();
			String introduce = item.getIntroduce();
			String bg_img_thum_url = item.getMagicPUrl();
			boolean isStatement = item.getIsStatement();
			String magic_type = item.getMagicType();
			String cpName = item.getCpName();
			String cpNumber = item.getCpNumber();
			String contentid = item.getContentID();
			String productCode = item.getProduct_id();
			int animalCount = item.getAnimalCount();
			String loginNumber = MyApplication.getUserInfoShared().getString("phone_number", "");
			/** 点击列表统计明细 */
			CountUtils.contentClick(loginNumber, contentid, magic_type);
			/** 列表统计每次删除统计文件和统计明细 */
			CountUtils.contentDelete(loginNumber, contentid, magic_type);

			Intent intent = new Intent(getActivity(), MfPackageDetialActivity.class);
			// The host's extras are reused as the base Bundle, so they travel to
			// MfPackageDetialActivity along with the item fields.
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("_id", _magicid);
			bundle.putString("animal_content_id", contentid);
			bundle.putString("animal_product_id", productCode);
			bundle.putString("_type", magic_type);
			bundle.putString("_number", number);
			bundle.putString("_name", name);
			bundle.putString("_price", price);
			bundle.putString("_pakeage_url", pakeage_url);
			bundle.putString("_local_img_url", local_img_url);
			bundle.putString("_size", size);
			bundle.putString("_introduce", introduce);
			bundle.putString("_bg_thum_url", bg_img_thum_url);
			bundle.putString("cp_name", cpName);
			bundle.putString("cp_number", cpNumber);
			bundle.putBoolean("_free", free);
			bundle.putBoolean("is_statement", isStatement);
			bundle.putInt("animal_count", animalCount);
			intent.putExtras(bundle);
			startActivity(intent);
			if (mAdapter != null) {
				mAdapter.setShowBoolean(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// The retry icon reloads page 1; the footer reacts only while its retry icon is visible,
		// which happens after a failed page.
		if (view == waitImg) {
			pageIndex = 1;
			downloadTask(true, true);
			preLoad();
		} else if (view == moreView) {
			if (footImg.getVisibility() == View.VISIBLE) {
				preLoadMore();
			}
		}
	}

	/** 设置请求地址 **/
	public void SetHttpUrl(String url) {
		HttpUrl = url;
	}

	@Override
	public void onStartloading() {

	}

	@Override
	public void onFailed() {
		LogUtil.i("CommomShopFragment", "onFailed--->" + pageIndex);
		loadError();
		mPullRefreshListView.onRefreshComplete();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCache(String cache, long lastUpdate) {
		LogUtil.i("CommomShopFragment", "onCache--->" + pageIndex);
		cacheLastUptadeTime = lastUpdate;
		resolveData(cache);
	}

	@Override
	public void onFinishloading(String result, long lastUpdate) {
		LogUtil.i("CommomShopFragment", "onFinishloading--->" + pageIndex);
		cacheLastUptadeTime = lastUpdate;
		resolveData(result);
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onUpdateData(String result, long lastUpdate) {
		LogUtil.i("CommomShopFragment", "onUpdateData--->" + pageIndex);
		cacheLastUptadeTime = lastUpdate;
		resolveData(result);
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			loadData();
		} else {
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Wrapped because unbinding a connection that is not bound throws.
			getActivity().unbindService(mServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismissDialog();
		// Stops the autoscroll, and changeHandler's queue is cleared so no pending page change
		// runs after destroy.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
			scheduledExecutorService = null;
		}
		changeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// contentView is kept, so the view tree survives for the next onCreateView.
		System.gc();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Runs before super so the service reports to this page as soon as it is visible.
		resetHandler();
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mAdapter != null) {
			mAdapter.setShowBoolean(false);
		}
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Formats the last update time as month-day hour:minute, for example 03-14 09:05.
		SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd HH:mm");
		String time = dateformat.format(cacheLastUptadeTime);
		// Only a pull from the top reloads page 1; a pull from the end does nothing here.
		if (mPullRefreshListView.isHeaderShown()) {
			if (cacheLastUptadeTime > 1) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新:" + time);
			}
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				pageIndex = 1;
				downloadTask(true, true);
			} else {
				// Completing the refresh here stops the spinner, which no callback would otherwise
				// end.
				mPullRefreshListView.onRefreshComplete();
				ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);

			}
		}
	}

	public void setPageIndex(int dex) {
		pageIndex = dex;
	}

	@Override
	public void onLastItemVisible() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			if (pg.getVisibility() == View.GONE && !mPullRefreshListView.isRefreshing()) {
				preLoadMore();
			}
		} else {
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
	}

	// 加载下一页结束时调用
	public void pageIndexdelete() {
		// Undoes the load-more increment: 3 goes back to 2. At 1, oldIndex is restored; for
		// example, after pages up to 3 (oldIndex 2), a refresh sets 1, and an empty result then
		// leaves pageIndex at 2.
		if (pageIndex >= 2) {
			pageIndex--;
		} else if (pageIndex == 1) {
			pageIndex = oldIndex;
		}
	}

	/**
	 * Type 1 shows "no more" with no retry; type 2 shows "load failed" with the retry icon. The
	 * footer changes only while its spinner shows, so a page-1 load leaves it alone.
	 */
	public void loadEnd(int type) {
		pageIndexdelete();
		if (pg.getVisibility() == View.VISIBLE) {
			if (1 == type) {
				pg.setVisibility(View.GONE);
				footImg.setVisibility(View.GONE);
				textview.setText(R.string.loading_not_more);
				textview.setVisibility(View.VISIBLE);
			} else if (2 == type) {
				pg.setVisibility(View.GONE);
				footImg.setVisibility(View.VISIBLE);
				textview.setText(R.string.load_fail);
				textview.setVisibility(View.VISIBLE);
			}
		}
	}

	public void loadMore() {
		// After a successful page, a spinning footer returns to the "load more" text.
		if (pg.getVisibility() == View.VISIBLE) {
			pg.setVisibility(View.GONE);
			footImg.setVisibility(View.GONE);
			textview.setText(R.string.loading_more);
			textview.setVisibility(View.VISIBLE);
		}
	}

	// 加载失败时更新提示
	public void loadError() {
		pageIndexdelete();
		// A load-more failure updates the footer; any other failure switches the full-screen
		// prompt to its retry state.
		if (pg.getVisibility() == View.VISIBLE) {
			pg.setVisibility(View.GONE);
			footImg.setVisibility(View.VISIBLE);
			textview.setText(R.string.load_fail);
			textview.setVisibility(View.VISIBLE);
		} else {
			loadFail();
		}
	}

	// 预加载
	public void preLoadMore() {
		// Allowed only after the first page succeeded and the prompt is hidden. The footer is set
		// to its loading state, the current page is saved, then the next page is requested without
		// cache.
		if (promptLayout.getVisibility() == View.GONE) {
			moreView.setVisibility(View.VISIBLE);
			pg.setVisibility(View.VISIBLE);
			textview.setVisibility(View.VISIBLE);
			footImg.setVisibility(View.GONE);
			textview.setText(R.string.load_loading);
			oldIndex = pageIndex;
			pageIndex++;
			LogUtil.i("", "加载更多--->第" + pageIndex + "页");
			downloadTask(false, true);
		}
	}

	// ////////////banner///////////////

	public class HeadAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		@Override
		public int getCount() {
			// Constant page count, so the banner appears endless whatever the poster count.
			return FAKE_BANNER_SIZE;
		}

		public int getPageSize() {
			// Never below 1, so the modulo operations stay valid with no posters.
			return posterArray_Entity != null && posterArray_Entity.size() > 0 ? posterArray_Entity.size() : 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ChildViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pos) {
			// Maps the virtual page to a poster: 3 posters and page 50 give index 2.
			final int position = pos % getPageSize();
			View imageLayout = null;
			if (myInflater != null) {
				imageLayout = myInflater.inflate(R.layout.item_pager_image, null);
				ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
				ViewGroup.LayoutParams para;
				para = imageView.getLayoutParams();
				// -1 is MATCH_PARENT for both dimensions.
				para.height = -1;
				para.width = -1;
				imageView.setLayoutParams(para);
				imageView.setTag(position);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (posterArray_Entity != null) {
							if (posterArray_Entity.size() > 0) {
								// Adverts open GetRedBacketActivity when their URL is "redPacket",
								// and otherwise view the URL through ACTION_VIEW.
								if (posterArray_Entity.get(position).getIsAdvertisement()) {
									if (posterArray_Entity.get(position).getAdvertisementUrl().equals("redPacket")) {//抽红包
										Intent intent = new Intent(getActivity(), GetRedBacketActivity.class);
										getActivity().startActivity(intent);
									} else {
										Uri uri = Uri.parse(posterArray_Entity.get(position).getAdvertisementUrl());
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
								} else {
									String _magicid = posterArray_Entity.get(position).getMagicId();
									String number = posterArray_Entity.get(position).getBgId();
									String name = posterArray_Entity.get(position).getMagicName();
									String price = posterArray_Entity.get(position).getMagicPrice();
									String pakeage_url = posterArray_Entity.get(position).getMagicPkUrl();
									String local_img_url = posterArray_Entity.get(position).getImageBageUrl();
									String size = posterArray_Entity.get(position).getSize();
									String introduce = posterArray_Entity.get(position).getIntroduce();
									String bg_img_thum_url = posterArray_Entity.get(position).getBgThumImag();
									boolean free = posterArray_Entity.get(position).getIsFree();
									String cpName = posterArray_Entity.get(position).getCpName();
									String cpNumber = posterArray_Entity.get(position).getCpNumber();
									String contentid = posterArray_Entity.get(position).getContentID();
									String productCode = posterArray_Entity.get(position).getProduct_id();
									int animalCount = posterArray_Entity.get(position).getAnimalCount();
									String loginNumber = MyApplication.getUserInfoShared().getString("phone_number", "");
									// Defaults to "01" and changes to "02" or "03" only when
									// HttpUrl exactly equals one of the listed endpoints.
									String pchanleid="01";
									if (HttpUrl.equals("http://203.0.113.10:8090/msmfci/getNewestApperanceList")){
										pchanleid="01";
									}else if (HttpUrl.equals("http://203.0.113.10:8090/msmfci/newApperanceList")){
										pchanleid="02";
									}else if (HttpUrl.equals("http://203.0.113.10:8090/msmfci/getFreeApperanceList")){
										pchanleid="03";
									}
									/**资源位点击**/
									CountUtils.resLocationAccess(loginNumber, "04", pchanleid, _magicid);

									Intent intent = new Intent(getActivity(), MfPackageDetialActivity.class);
									// Like onItemClick, the host's extras form the base Bundle,
									// here without the type and statement fields.
									Bundle bundle = getActivity().getIntent().getExtras();
									if (bundle == null) {
										bundle = new Bundle();
									}
									bundle.putString("_id", _magicid);
									bundle.putString("_number", number);
									bundle.putString("_name", name);
									bundle.putString("_price", price);
									bundle.putString("_pakeage_url", pakeage_url);
									bundle.putString("_local_img_url", local_img_url);
									bundle.putString("_size", size);
									bundle.putString("_introduce", introduce);
									bundle.putString("_bg_thum_url", bg_img_thum_url);
									bundle.putString("cp_name", cpName);
									bundle.putString("cp_number", cpNumber);
									bundle.putBoolean("_free", free);
									bundle.putInt("animal_count", animalCount);
									bundle.putString("animal_content_id", contentid);
									bundle.putString("animal_product_id", productCode);
									intent.putExtras(bundle);
									startActivity(intent);
									if (mAdapter != null) {
										mAdapter.setShowBoolean(false);
									}
								}
							}
						}
					}
				});
				// No image request is made when the poster list is empty, leaving the inflated
				// placeholder.
				String imgUrl = null;
				if (posterArray_Entity != null && posterArray_Entity.size() > 0) {
					imgUrl = posterArray_Entity.get(position).getMagicPUrl();
				}
				if (imgUrl != null && imageView != null) {
					imageLoader.displayImage(imgUrl, imageView, options);
				}
				((ChildViewPager) container).removeView(imageLayout);
				((ChildViewPager) container).addView(imageLayout);
			}
			return imageLayout;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// Keeps the pager away from the edges of its virtual range without animation; for
			// example, reaching page 0 with 3 posters jumps to page 3, which shows poster 0 again.
			int position = myPager.getCurrentItem();
			if (position == 0) {
				position = getPageSize();
				myPager.setCurrentItem(position, false);
			} else if (position == FAKE_BANNER_SIZE - 1) {
				position = getPageSize() - 1;
				myPager.setCurrentItem(position, false);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int pos) {
			// Syncs currentItem with manual swipes, so the autoscroll continues from the page the
			// user chose.
			currentItem = pos % FAKE_BANNER_SIZE;
			int count = getPageSize();
			// The dot array is sized by the first poster list, so this guard skips dot updates
			// when a later list is longer. Example: 4 dots with page 6 selected disables dot 2 and
			// enables the rest.
			if (points.length >= count) {
				int position = (pos) % count;
				points[position].setEnabled(false);
				for (int i = 0; i < count; i++) {
					if (i != position) {
						points[i].setEnabled(true);
					}
				}
			}
		}

	}

	/**
	 * A fresh adapter is installed on each rebuild; autoscroll starts only with at least two
	 * posters.
	 */
	void postAction() {
		initPoint();
		myPager.setAdapter(new HeadAdapter());
		if (posterArray_Entity.size() > 1) {
			/** 设置图片自动轮播 **/
			vpChangeTask();
		}
	}

	private void initPoint() {
		// Built once. Each dot is an existing child of layout_point, so that layout must hold at
		// least as many children as the first poster list has entries.
		if (points == null) {
			LinearLayout linearLayout = (LinearLayout) headView.findViewById(R.id.layout_point);
			int count = posterArray_Entity.size();
			points = new ImageView[count];
			for (int j = 0; j < count; j++) {
				points[j] = (ImageView) linearLayout.getChildAt(j);
				points[j].setVisibility(View.VISIBLE);
				points[j].setEnabled(true);
				points[j].setTag(j);
			}
			if (count > 0) {
				points[0].setEnabled(false);
			}
		}
	}

	/** 为viewpager设置轮播任务，每隔4秒推进一次 */
	private void vpChangeTask() {
		// Scheduled once: the first advance comes after 2 seconds, with 4 seconds between the end
		// of one run and the start of the next.
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 4, TimeUnit.SECONDS);
		}
	}

	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread, so it only computes the next index and posts a message;
			// changeHandler moves the pager.
			if (!mIsUserTouched) {
				currentItem = (currentItem + 1) % FAKE_BANNER_SIZE;
				changeHandler.obtainMessage().sendToTarget();
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler changeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			myPager.setCurrentItem(currentItem);
		}

	};

	// ////banner/////////
	class AdapterDateObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
		}
	}

	/**
	 * 关闭弹出的对话框
	 */
	public void dismissDialog() {
		// The pay dialog is also dropped so a new one is built next time; the network prompt is
		// only dismissed.
		if (netWorkPromot != null && netWorkPromot.isShowing()) {
			netWorkPromot.dismiss();
		}
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
			payDialog = null;
		}
	}

	public void DealDeduction(final String contentid, final String cpName, final String cpNumber, final String imag_url, final String magic_price,
			final String magic_name, final String pay_magic_id, final int type, final boolean isPayManbi, final boolean isShowCode,
			final String verificationCode, final String verificationImg, final String productCode) {
		// showPayManbi is true only when isPayManbi is set and PhoneUtil.contrastPriceAndManbi
		// accepts the balance against the price.
		String manbi = MyApplication.getManbi();

		boolean showPayManbi = false;
		if (isPayManbi) {
			showPayManbi = PhoneUtil.contrastPriceAndManbi(manbi, magic_price);
		}
		// For email logins without that balance, a non-empty IMSI that isDianXin or isLianTong
		// gets type 110 or 112; other such IMSIs get no dialog, and an empty or YiDong IMSI gets a
		// toast. With the balance, type 113 is used.
		if (PhoneUtil.loginAccountIsEmail()) {
			if (!showPayManbi) {
				String imsi = PhoneUtil.getImsi();
				if (!imsi.equals("") && !PhoneUtil.isImsiYiDong(imsi)) {
					if (PhoneUtil.isImsiDianXin(imsi)) {
						ShowDeductionDialog(contentid, cpName, cpNumber, imag_url, magic_price, magic_name, pay_magic_id, 110,
								showPayManbi, isShowCode, verificationCode, verificationImg, manbi, productCode);
					} else if (PhoneUtil.isImsiLianTong(imsi)) {
						ShowDeductionDialog(contentid, cpName, cpNumber, imag_url, magic_price, magic_name, pay_magic_id, 112,
								showPayManbi, isShowCode, verificationCode, verificationImg, manbi, productCode);
					}
				} else {
					ToastUtil.showMessage(getActivity(), "请用移动号码登录购买");
				}
			} else {
				ShowDeductionDialog(contentid, cpName, cpNumber, imag_url, magic_price, magic_name, pay_magic_id, 113, showPayManbi,
						isShowCode, verificationCode, verificationImg, manbi, productCode);
			}
		} else {
			if (!showPayManbi) {
				// Other logins use the caller's type, with a missing balance shown as "0", or 113
				// when the balance applies.
				if (manbi == null) {
					manbi = "0";
				}
				ShowDeductionDialog(contentid, cpName, cpNumber, imag_url, magic_price, magic_name, pay_magic_id, type, showPayManbi, isShowCode,
						verificationCode, verificationImg, manbi, productCode);
			} else {
				ShowDeductionDialog(contentid, cpName, cpNumber, imag_url, magic_price, magic_name, pay_magic_id, 113, showPayManbi,
						isShowCode, verificationCode, verificationImg, manbi, productCode);
			}
		}
	}

	public void ShowDeductionDialog(final String contentid, final String cpName, final String cpNumber, final String imag_url, final String magic_price,
			final String magic_name, final String pay_magic_id, final int type, final boolean showPayManbi, final boolean isShowCode,
			final String verificationCode, final String verificationImg, final String manbi, final String productCode) {
		// A new dialog is built per call, and dismissDialog releases it on confirm.
		payDialog = new PayMagicDialog(getActivity(), imag_url, magic_price, magic_name, manbi, pay_magic_id, showPayManbi, R.style.exitOut, isShowCode,
				verificationCode, verificationImg);
		payDialog.show();
		payDialog.caller.setFirmBack(new PayMagicDialog.PayConfirm() {

			@Override
			public void confirm(String price, String magicId) {
				dismissDialog();
				if (bindService != null) {
					// the pages share the service: the result goes to the list that sold
					bindService.setHandler(freehandler);
					bindService.startPayMagic(getActivity(), magic_price, pay_magic_id, magic_name, type, cpNumber, cpName, contentid, productCode);
				}
			}
		});
	}

	// / 登录

	public void startLogin() {
		// This fragment receives the result; response reloads page 1 only when a user number is
		// available.
		LoginService.login(getActivity(), this, false);
	}

	// 登录监听
	@Override
	public void response(LoginBean loginBean) {

		String userNumber = PhoneUtil.getUserNumber();
		if (userNumber != null) {
			pageIndex = 1;
			downloadTask(true, true);
		}
	}

	@Override
	public void onRegisterResponse(RegisterBean arg0) {

	}

	@Override
	public void onAttach(Activity arg0) {
		super.onAttach(arg0);
	}

	private void loadFail() {
		// loadFail switches the full-screen prompt to its tappable retry icon; preLoad switches it
		// back to the spinner.
		waitPro.setVisibility(View.GONE);
		waitImg.setVisibility(View.VISIBLE);
		waitText.setText(R.string.load_fail);
	}

	private void preLoad() {
		waitPro.setVisibility(View.VISIBLE);
		waitImg.setVisibility(View.GONE);
		waitText.setText(R.string.load_loading);
	}

	private void showDownFinishDialog(Context context, int theme, String imgUrl, String apparenceName, String apparenceId, String magicType, String price) {
		// A new dialog per finished download.
		mDownFinishDialog = new DownFinishDialog(context, theme, imgUrl, apparenceName, apparenceId, magicType, price);
		if (!mDownFinishDialog.isShowing()) {
			mDownFinishDialog.show();
		}
	}

	/**
	 * 支付完成后刷新对应条目
	 */
	public void PayEndRefresh(String magicId) {
		// The id is matched through getItemByBgId. A found item is marked free, redrawn and
		// downloaded at once; a null id reloads page 1 with a forced refresh.
		if (magicId != null) {
			HomePageItem item = mAdapter.getItemByBgId(magicId);
			if (item != null) {
				item.setIsFree(true);
				mAdapter.notifyDataSetChanged();
				startToDownMagic(item);
			}
		} else {
			pageIndex = 1;
			downloadTask(true, true);
		}
	}
}
