/*
 * Shows a paged, pull-to-refresh list of cosplay magic items loaded over HTTP, and drives their
 * downloads through a bound DownLoadService. downloadTask posts a form request on a worker thread.
 * Results come back through the HttpCallback methods into resolveData, which parses the JSON array
 * into the adapter and posts PARSE_XML_END to freehandler to update the footer and show the list.
 * pageIndex and oldIndex track the page being requested and are rolled back when a load ends empty
 * or fails. freehandler is created in loadData and also handed to the service, and it updates
 * tagged row views and item load states for each download message keyed by magic id.
 */
package cn.evnefen.msmf.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnefen.msmf.activity.MfPackageDetialActivity;
import cn.evnefen.msmf.adapter.CosplayAdapter;
import cn.evnefen.msmf.adapter.HomePageItem;
import cn.evnefen.msmf.adapter.LocalItem;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.jiekou.HttpCallback;
import cn.evnefen.msmf.obj.RefreshCosPage;
import cn.evnefen.msmf.service.DownLoadService;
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
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CosplayMagicFragment是cosplay魔法的列表界面
 * 
 */
public class CosplayMagicFragment extends Fragment implements ILoginCallBack,
		HttpCallback, AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {

	/** 加载列表 */
	private CosplayAdapter mAdapter;
	private PullToRefreshListView mListView;
	/**
	 * Full-page waiting layout holding waitImg, waitText and waitProgressBar. resolveData hides it
	 * once the first non-empty result arrives, and preLoadMore does nothing while it is still
	 * visible.
	 */
	private View promptLayout;
	// 网络提示
	private NetworkPrompt netWorkPromot;

	/** listview加载更多组件 */
	private View moreView;
	/** listview加载更多进度条和图片 */
	private ProgressBar pg;
	/**
	 * Footer state: pg visible means a load-more request is in flight. footImg visible means the
	 * last load-more failed, and only then does a tap on moreView retry.
	 */
	private ImageView footImg;
	private TextView textview; // 加载更多显示文字
	/** listview小人加载组件 */
	private ImageView waitImg;
	private ProgressBar waitPro;
	private TextView waitText;

	/** service binder */
	private ServiceConnection mServiceConnection;
	/**
	 * Stays null until onServiceConnected runs. The public helpers check it, but startToDownMagic
	 * assumes it is already set.
	 */
	private DownLoadService bindService;

	/** handler通讯 */
	private final int SEARCH_FILE_RESULT = 1; // 开始加载数据
	private final int PARSE_XML_END = 4; // 解析完成
	/**
	 * freehandler dispatches on these what codes, so anything posting to it, including the service
	 * it is handed to, must use the same numbers.
	 */
	private final int DOWN_LOAD_PROGRESS = 9; // 下载进度
	private final int DOWN_LOAD_SUCCESS = 10; // 下载完成
	private final int DOWN_LOAD_FAIL = 11; // 下载失败
	private final int DOWN_LOAD_PAUT = 12; // 下载暂停
	private final int DOWN_LOAD_ERRO_REMIND = 13; // 下载错误提示
	private final int PAY_SUCCESS = 14; // 付费成功刷新数据
	private Handler freehandler;
	/**
	 * Created in onCreateView with this fragment as its HTTP data listener, and passed to every
	 * doPostWithCache call in downloadTask.
	 */
	private MyHandler mHandler;

	/** 支付dialog */
	private PayMagicDialog payDialog;
	/** 下载成功提示dialog */
	private DownFinishDialog mDownFinishDialog;
	// 接口获取和解析
	private int pageIndex = 1; // 请求数据的页
	/**
	 * Page in use before the last load-more. pageIndexdelete restores it when a page-1 request
	 * ends empty or fails.
	 */
	private int oldIndex = pageIndex; // 记录之前页
	/** 请求数据接口 */
	private String httpUrl = "http://203.0.113.10:8090/msmfci/getApperanceImage";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy. The service binding starts here, before
		// loadData has created freehandler.
		EventBus.getDefault().register(this);
		// 初始化服务连接
		connectService();
		// 启动并绑定下载服务
		executeBindService();
	}

	/** bindService获取service */
	public DownLoadService getService() {
		return bindService;
	}

	public void startLogin() {
		// Passes this fragment as the login callback. response() then reloads page 1 when a user
		// number is available.
		LoginService.login(getActivity(), this, false);
	}

	public void refreshData() {
		// Resets to page 1 so that AnalysisContent clears the old items instead of appending to
		// them.
		pageIndex = 1;
		downloadTask(true,true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. The fragment manager attaches the returned view itself.
		View mRoot = inflater.inflate(R.layout.layout_voice_fragment_view, null);
		initView(mRoot, inflater);
		mHandler = new MyHandler(getActivity());
		mHandler.setHttpDataListener(CosplayMagicFragment.this);

		return mRoot;
	}

	private void initView(View mRoot, LayoutInflater inflater) {
		mListView = (PullToRefreshListView) mRoot
				.findViewById(R.id.pull_refresh_list);

		promptLayout = mRoot.findViewById(R.id.dialog_layout);
		waitImg = (ImageView) mRoot.findViewById(R.id.wait_img);
		waitText = (TextView) mRoot.findViewById(R.id.wait_text);
		waitPro = (ProgressBar) mRoot.findViewById(R.id.wait_progressBar);

		waitImg.setOnClickListener(this);
		// Starts the waiting layout in its spinner state until data or a failure arrives.
		preLoad();

		moreView = inflater.inflate(R.layout.view_list_no_connect, null);
		moreView.setOnClickListener(this);
		pg = (ProgressBar) moreView.findViewById(R.id.footer_loading);
		textview = (TextView) moreView.findViewById(R.id.footview_text);
		footImg = (ImageView) moreView.findViewById(R.id.footer_img);
		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView once an adapter is set.
		mListView.getRefreshableView().addFooterView(moreView);

		mListView.setOnRefreshListener(this); // 下拉刷新
		mListView.setOnLastItemVisibleListener(this);

		mListView.setOnItemClickListener(this);
		// Kept hidden until the first PARSE_XML_END message makes it visible.
		mListView.setVisibility(View.GONE);

		mAdapter = new CosplayAdapter(getActivity(), mListView, this);

		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/** 加载数据 */
	public void loadData() {
		// A Handler built without a Looper uses the current one. loadData runs from
		// onActivityCreated on the main thread, so every case below may touch views directly.
		freehandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case SEARCH_FILE_RESULT:// 初始化后开始请求数据
					// The first load may use cached data and does not force a refresh. Later
					// refreshes pass true for both flags.
					downloadTask(true,false);
					break;
				case PARSE_XML_END: // 解析成功 刷新列表
					// Runs before the list is shown, so a load-more spinner is swapped for the
					// "load more" prompt.
					loadMore();
					mListView.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
					break;
				case DOWN_LOAD_PROGRESS:
					try {
						// The service puts the id under "_magic_id" and the percentage under
						// "_progress". Row views are tagged with a prefix ("pBar", "btn", "text")
						// followed by this id.
						String magicId = msg.getData().getString("_magic_id");
						int progress = msg.getData().getInt("_progress");
						// findViewWithTag only finds attached views. Rows scrolled off screen
						// return null and are skipped, so their look is rebuilt by the adapter
						// later.
						View barView = mListView.findViewWithTag("pBar"
								+ magicId);
						if (barView != null) {
							MyProgress bar = (MyProgress) barView;
							bar.setProgress(progress);
						}
						View btnView = mListView.findViewWithTag("btn"
								+ magicId);
						if (btnView != null) {
							TextView text = (TextView) btnView;
							// While a download runs, the row's button shows the pause drawable.
							// Failure and pause below switch it back to the start drawable.
							text.setBackgroundResource(R.drawable.btn_pauce);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DOWN_LOAD_SUCCESS:
					try {
						String magicId = msg.getData().getString("_magic_id");
						View viewBar = mListView.findViewWithTag("pBar"
								+ magicId);
						if (viewBar != null) {
							MyProgress bar = (MyProgress) viewBar;
							bar.setVisibility(View.GONE);
						}
						View viewText = mListView.findViewWithTag("text"
								+ magicId);
						if (viewText != null) {
							TextView text = (TextView) viewText;
							text.setText("使用");
							text.setVisibility(View.VISIBLE);
							text.setBackgroundResource(R.drawable.btn_use);
							text.setTextColor(getResources()
									.getColorStateList(R.color.btn_use_color));
						}
						View viewText_down = mListView.findViewWithTag("btn"
								+ magicId);
						if (viewText_down != null) {
							TextView text = (TextView) viewText_down;
							text.setVisibility(View.GONE);
						}
						// Returns -1 when the id is not in the current page data, for example
						// after a refresh replaced the items. The range check then skips the state
						// update.
						Integer position = getPosition(magicId);
						int count = mAdapter.getCount();
						if (position >= 0 && position < count) {
							((HomePageItem) mAdapter.getItem(position))
									.setLoadState(2);
							List<LocalItem> localInfos = LocationDbHelper
									.queryByMagicId(magicId);
							if (localInfos != null && localInfos.size() > 0) {
								String magicType = localInfos.get(0).getMagicType();
								String magicName = localInfos.get(0)
										.getMagicName();
								String price = localInfos.get(0).getMagicPrice();
								String imgUrl = Constants.FileOrDir.MAGIC_ANIMAL
										+ magicId + "/local.png";
								// The completion dialog is suppressed while
								// MyApplication.isDetaialShow is true.
								if(!MyApplication.isDetaialShow){
									showDownFinishDialog(getActivity(),R.style.exitOut,imgUrl, magicName, magicId,magicType,price);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DOWN_LOAD_FAIL:
					try {
						String magicId = msg.getData().getString("_magic_id");
						View viewText = mListView.findViewWithTag("btn"
								+ magicId);
						if (viewText != null) {
							TextView text = (TextView) viewText;
							text.setBackgroundResource(R.drawable.btn_start);
						}
						Integer position = getPosition(magicId);
						int count = mAdapter.getCount();
						if (position >= 0 && position < count) {
							((HomePageItem) mAdapter.getItem(position))
									.setLoadState(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case DOWN_LOAD_PAUT:
					try {
						String magicId = msg.getData().getString("_magic_id");
						View viewText = mListView.findViewWithTag("btn"
								+ magicId);
						if (viewText != null) {
							TextView text = (TextView) viewText;
							text.setBackgroundResource(R.drawable.btn_start);
						}
						Integer position = getPosition(magicId);
						int count = mAdapter.getCount();
						if (position >= 0 && position < count) {
							((HomePageItem) mAdapter.getItem(position))
									.setLoadState(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case DOWN_LOAD_ERRO_REMIND:
					String content = msg.getData().getString("remind");
					if (content != null) {
						Toast.makeText(getActivity(), content,
								Toast.LENGTH_SHORT).show();
					}
					break;
				case PAY_SUCCESS:
					pageIndex = 1;
					downloadTask(true,true);
					break;
				}
				// Returning false lets the Handler's own handleMessage run as well. For a plain
				// Handler that is a no-op.
				return false;
			}
		});
		// Sent as a message rather than called directly, so the first request starts on a later
		// main-thread loop pass, after onActivityCreated returns.
		freehandler.sendEmptyMessage(SEARCH_FILE_RESULT);
	}

	/**
	 * Scans every item without stopping early, so with duplicate ids the last match wins. Returns
	 * -1 for an empty or missing adapter, or no match.
	 */
	private int getPosition(String magic_id) {
		int pos = -1;
		if (mAdapter != null) {
			if (mAdapter.getCount() > 0) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					if (mAdapter.getItem(i).getMagicId().equals(magic_id)) {
						pos = i;
					}
				}
			}
		}

		return pos;
	}

	public void resetHandler() {
		// Hands the service the current freehandler again and redraws the rows. onServiceConnected
		// may have passed a null handler if the connection arrived before loadData ran. Nothing
		// happens until the service is bound and the list has items.
		if (bindService != null && mAdapter != null && mAdapter.getCount() > 0) {
			bindService.setHandler(freehandler);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			loadData();
		} else {
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
	}

	   @Override  
	    public void onResume() {  
	        // Called on every resume and on RefreshCosPage events, so the service reports to this
	        // fragment's handler after other screens have been shown.
	        resetHandler();  
	        super.onResume();  
	    }  
	
	

	@Override
	public void onDestroy() {
		try {
			// unbindService throws when the connection is not bound, so the failure is caught and
			// logged rather than stopping onDestroy.
			getActivity().unbindService(mServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public boolean isThreadExist(String id) {
		boolean flag = false;
		if (bindService != null) {
			// Reports false whenever the service is not yet bound.
			flag = bindService.IsThreadExist(id);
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

	private void connectService() {
		// 初始化ServiceConn
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is cast to DownLoadService.ReadBinder, so the service must be local
				// to this process.
				bindService = ((DownLoadService.ReadBinder) service).getService();
				bindService.setHandler(freehandler);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};

	}

	private void executeBindService() {
		// The service is started before it is bound, so it keeps running after unbind until it
		// stops itself.
		Intent service = getActivity().getIntent();
		service.setClass(getActivity(), DownLoadService.class);
		getActivity().startService(service);
		getActivity().bindService(service, mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	public void startDownLoad(int position) {
		// Download clicks made before the service connects are silently ignored.
		if (bindService != null) {
			startToDownMagic(position);
		}
	}

	/** 开启下载服务 **/
	public void startToDownMagic(int position) {
		// position must be a valid adapter index and bindService must be non-null. freehandler is
		// passed along so progress messages reach the handler cases above.
		String url = mAdapter.getItem(position).getMagicPkUrl(); // 下载地址
		String fingerId = mAdapter.getItem(position).getMagicId(); // magicId
		String bgId = mAdapter.getItem(position).getBgId(); // 编号
		String magicType = mAdapter.getItem(position).getMagicType(); // 魔法类型
		String magicName = mAdapter.getItem(position).getMagicName(); // 魔法名称
		String magicPrice = mAdapter.getItem(position).getMagicPrice(); // 魔法价格
		String magicContent = mAdapter.getItem(position).getIntroduce(); // 魔法介绍
		String contentid = mAdapter.getItem(position).getContentID();
		String projectId = mAdapter.getItem(position).getProduct_id();
		bindService.startDownLoadMagic(getActivity(), url, magicType, fingerId,
				bgId, magicName, magicPrice, magicContent, contentid, projectId,freehandler);// 开始下载
	}

	/** 关闭网络提示和支付dialog */
	public void dismissDialog() {
		// payDialog is cleared after dismissal so a new one gets built. netWorkPromot is kept for
		// reuse.
		if (netWorkPromot != null) {
			if (netWorkPromot.isShowing())
				netWorkPromot.dismiss();
		}
		if (payDialog != null) {
			if (payDialog.isShowing()) {
				payDialog.dismiss();
				payDialog = null;
			}
		}
	}

	public void downloadTask(final boolean isNeedCache,final boolean isForceRefresh) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The user token is always sent empty. The IMSI, IMEI and stored phone number are each
			// passed through Encrypt.encodeData before being added.
			final String usertoken = "";
			String imsi = PhoneUtil.getImsi();
			String encodeImsi = Encrypt.encodeData(imsi);
			String imei = PhoneUtil.getImei();
			String encodeImei = Encrypt.encodeData(imei);
			String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
			String encode_Num = Encrypt.encodeData(phoneNumber);
			// Form-encoded body. The page value is read here, so callers must set pageIndex before
			// calling, as preLoadMore and the refresh paths do.
			final String figer = "token=1101&userToken=" + usertoken + "&imsi=" + encodeImsi
					+ "&imei=" + encodeImei + "&channelId=" + MyApplication.getInstance().getChannel()
					+ "&childrenChannel=" + MyApplication.getChildChannel() + "&page=" + pageIndex
					+ "&phone=" + encode_Num;
			// The network call runs off the main thread. Its results come back through mHandler to
			// the HttpCallback methods below.
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpClientUtil.doPostWithCache(httpUrl, figer.getBytes(),
							getActivity(), mHandler, isNeedCache,isForceRefresh);
				}
			}).start();
		} else {
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
		}

	}

	private void resolveData(String data) {
		// Three outcomes. Missing data or an empty or absent "listApperanceInfo" ends with
		// loadEnd(1), meaning no more items. Unparsable JSON ends with loadEnd(2), meaning
		// failure. Otherwise the array is parsed and PARSE_XML_END is posted.
		if (FileUtil.isDataExsit(data)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject != null) {
				String magic_content = null;
				try {
					if (jsonObject.has("listApperanceInfo")) {
						magic_content = jsonObject.getString("listApperanceInfo");
					} else {
						magic_content = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (magic_content.equals("[]") || magic_content.equals("")) {
					loadEnd(1);
				} else {
					// Hiding the waiting layout here is what makes load-more possible from now on.
					promptLayout.setVisibility(View.GONE);
					if (FileUtil.isDataExsit(magic_content)) {
						AnalysisContent(magic_content);
					}
					freehandler.sendEmptyMessage(PARSE_XML_END);
				}
			} else {
				loadEnd(2);
			}
		} else {
			loadEnd(1);
		}
	}

	// 解析魔法列表
	public void AnalysisContent(String value) {
		// Page 1 replaces the existing items and later pages append to them. For example, a
		// pull-down refresh sets pageIndex to 1, so old items are cleared before the new ones are
		// added.
		if (mAdapter.getCount() != 0 && pageIndex < 2) {
			mAdapter.clearItem();
		}
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonArray != null) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				HomePageItem item = new HomePageItem();
				try {
					item.setMagicId(jsonObject.has("apperanceId") ? jsonObject
							.getString("apperanceId") : "");
					item.setBgId(jsonObject.has("apperanceNumber") ? jsonObject
							.getString("apperanceNumber") : "");
					item.setMagicPkUrl(jsonObject.has("expressionUrl") ? jsonObject
							.getString("expressionUrl")
							: "");
					item.setMagicName(jsonObject.has("apperanceName") ? jsonObject
							.getString("apperanceName")
							: "");
					item.setMagicPrice(jsonObject.has("price") ? jsonObject
							.getString("price") : "");
					item.setMagicStar(jsonObject.has("star") ? jsonObject
							.getString("star") : "");
					item.setMagicStiment(jsonObject.has("personSupport") ? jsonObject
							.getString("personSupport")
							: "");

					item.setMagicPUrl(jsonObject.has("smallPosterUrl") ? jsonObject
							.getString("smallPosterUrl") : "");
					item.setIsNew(jsonObject.has("isNewestFlag") ? jsonObject
							.getString("isNewestFlag") : "");
					item.setIsFull(jsonObject.has("isFull") ? jsonObject
							.getString("isFull") : "");
					item.setImageBageUrl(jsonObject
							.has("magicSelfThumbnailZipUrl") ? jsonObject
							.getString("magicSelfThumbnailZipUrl") : "");
					item.setMagicDownloads(jsonObject.has("downloadTime") ? jsonObject
							.getString("downloadTime") : "");

					item.setMagicType(jsonObject.has("magicType") ? jsonObject
							.getString("magicType") : "");
					item.setCpName(jsonObject.has("cpName") ? jsonObject
							.getString("cpName") : "");
					item.setCpNumber(jsonObject.has("cpNumber") ? jsonObject
							.getString("cpNumber") : "");
					// Only this field is read as an int, and it defaults to 0 when absent. Every
					// string field defaults to "".
					item.setAnimalCount(jsonObject.has("magicCount") ? jsonObject
							.getInt("magicCount") : 0);
					item.setContentID(jsonObject.has("contentCode") ? jsonObject
							.getString("contentCode") : "");
					item.setProduct_id(jsonObject.has("productCode") ? jsonObject
							.getString("productCode") : "");
					item.setSize(jsonObject.has("size") ? jsonObject
							.getString("size") : "");
					item.setIntroduce(jsonObject.has("description") ? jsonObject
							.getString("description") : "");
					// "1" marks the item free and "0" marks it paid. Any other value, or no key,
					// leaves HomePageItem's default.
					if (jsonObject.has("isOrder")
							&& jsonObject.getString("isOrder").equals("1")) {
						item.setIsFree(true);
					} else if (jsonObject.has("isOrder")
							&& jsonObject.getString("isOrder").equals("0")) {
						item.setIsFree(false);
					}
					String statement = "";
					if (jsonObject.has("isStatement")) {
						statement = jsonObject.getString("isStatement");
					} else {
						statement = "";
					}
					// Only the exact string "1" counts as true.
					if (statement.equals("1")) {
						item.setIsStatement(true);
					} else {
						item.setIsStatement(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The item is added even after a JSONException, so it keeps whatever fields were
				// set before the failing key.
				mAdapter.addItem(item);
			}

		}

	}

	@Override
	public void onRegisterResponse(RegisterBean arg0) {

	}

	@Override
	public void response(LoginBean arg0) {
		// Reloads page 1 only when a user number is available after login.
		String phoneNumber = PhoneUtil.getUserNumber();
		if (phoneNumber != null) {
			pageIndex = 1;
			downloadTask(true,true);
		}
	}

	@Override
	public void onStartloading() {
	}

	@Override
	public void onFailed() {
		loadError();
	}

	@Override
	public void onFinishloading(String result,long lastUpdate) {
		resolveData(result);
		// onRefreshComplete runs here and in onUpdateData but not in onCache, so the pull
		// indicator keeps spinning until a network result replaces the cached one.
		mListView.onRefreshComplete();
	}

	@Override
	public void onCache(String cache, long lastUpdate) {
		resolveData(cache);
	}

	@Override
	public void onUpdateData(String result,long lastUpdate) {
		resolveData(result);
		mListView.onRefreshComplete();

	}

	/** listview项点击事件 跳转至详情 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The item is taken from the view's own adapter, so its position matches the row that
			// was clicked.
			HomePageItem item = (HomePageItem) parent.getAdapter().getItem(position);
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
			CountUtils.contentClick(loginNumber, contentid, magic_type);

			Intent intent = new Intent(getActivity(), MfPackageDetialActivity.class);
			// The host activity's extras are reused, so anything already in them is forwarded to
			// the detail screen along with the item fields below.
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("_id", _magicid);
			bundle.putString("animal_content_id", contentid);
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
			bundle.putString("animal_product_id", productCode);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 加载数据异常 将页数回退 */
	public void pageIndexdelete() {
		// Rolls back the page after an empty or failed result. For example, with oldIndex 2 and
		// pageIndex 3 it drops to 2. A page-1 request instead restores oldIndex, the page reached
		// before the refresh.
		if (pageIndex >= 2) {
			pageIndex--;
		} else if (pageIndex == 1) {
			pageIndex = oldIndex;
		}
	}

	public void loadEnd(int type) { // 加载更多的最后一页
		mListView.onRefreshComplete();
		pageIndexdelete();
		// The footer only changes when a load-more was in progress. Type 1 shows "no more" with no
		// retry image, and type 2 shows failure with the retry image.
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
		// Clears the in-flight state so onLastItemVisible can start the next page.
		if (pg.getVisibility() == View.VISIBLE) {
			pg.setVisibility(View.GONE);
			footImg.setVisibility(View.GONE);
			textview.setText(R.string.loading_more);
			textview.setVisibility(View.VISIBLE);
		}
	}

	public void loadError() {
		mListView.onRefreshComplete();
		pageIndexdelete();
		// With no load-more running, the failure belongs to a full-page load, so the waiting
		// layout shows its retry image instead.
		if (pg.getVisibility() == View.VISIBLE) {
			pg.setVisibility(View.GONE);
			footImg.setVisibility(View.VISIBLE);
			textview.setText(R.string.load_fail);
			textview.setVisibility(View.VISIBLE);
		} else { // view应该是隐藏的情况
			loadFail();
		}
	}

	public void preLoadMore() {
		// Recording oldIndex before incrementing lets pageIndexdelete undo the step. Page 2 is
		// requested as pageIndex 2 with oldIndex 1, fresh from the network.
		if (promptLayout.getVisibility() == View.GONE) {
			moreView.setVisibility(View.VISIBLE);
			pg.setVisibility(View.VISIBLE);
			textview.setVisibility(View.VISIBLE);
			footImg.setVisibility(View.GONE);
			textview.setText(R.string.load_loading);
			oldIndex = pageIndex;
			pageIndex++;
			LogUtil.i("", "加载更多--->" + "第" + pageIndex + "页");
			downloadTask(false,true);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the retry image restarts from page 1 and puts the waiting layout back into its
		// spinner state.
		if (waitImg == v) {
			pageIndex = 1;
			downloadTask(true,true);
			preLoad();
		} else if (v == moreView) { // 加载更多
			// Footer taps retry only in the failure state, when footImg is visible.
			if (footImg.getVisibility() == View.VISIBLE) {
				preLoadMore();
			}
		}
	}

	private void loadFail() {
		waitPro.setVisibility(View.GONE);
		waitImg.setVisibility(View.VISIBLE);
		waitText.setText(R.string.load_fail);
	}

	private void preLoad() {
		waitPro.setVisibility(View.VISIBLE);
		waitImg.setVisibility(View.GONE);
		waitText.setText(R.string.load_loading);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page 1, which clears the current items when the result is
		// parsed.
		pageIndex = 1;
		downloadTask(true,true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onLastItemVisible() {
		// Guards against duplicate requests: a load-more that is already spinning, or a pull-down
		// refresh in progress, blocks a new page request.
		if (pg.getVisibility() == View.GONE && !mListView.isRefreshing()) {
			preLoadMore();
		}
	}

	/** 下载成功后显示提示dialog */
	private void showDownFinishDialog(Context context, int theme,
			String imgUrl, String apparenceName, String apparenceId,String magicType,String price) {
		// A new dialog is built for each finished download, and the field keeps only the latest
		// one.
		mDownFinishDialog = new DownFinishDialog(context, theme, imgUrl,
				apparenceName, apparenceId,magicType,price);
		mDownFinishDialog.show();
	}

	/** eventBus */
	public void onEventMainThread(RefreshCosPage event) {
		// EventBus calls this on the main thread. When the event's flag is true, the handler is
		// re-sent to the service and the rows are redrawn.
		if (event.getMsg()) {
			resetHandler();
		}
	}

}
