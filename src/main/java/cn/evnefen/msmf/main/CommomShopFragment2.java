/*
 * Shows a paged, filterable list of downloadable magic items and drives their download and payment
 * through a bound DownLoadService. downloadTask posts the filter and page query on a background
 * thread. Results return through mHandler to the HttpCallback methods, which call resolveData.
 * resolveData builds the filter buttons from the header part, adds list items to the adapter from
 * the content part, then posts PARSE_XML_END to freehandler to refresh the footer and the list.
 * freehandler also receives the service's download messages and updates tagged row views and item
 * load states. pageIndex and oldIndex are shared by every load path and must stay in step.
 */
package cn.evnefen.msmf.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.DataSetObserver;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnefen.msmf.activity.MfPackageDetialActivity;
import cn.evnefen.msmf.adapter.CommomShopAdapter2;
import cn.evnefen.msmf.adapter.HomePageItem;
import cn.evnefen.msmf.adapter.LocalItem;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.jiekou.HttpCallback;
import cn.evnefen.msmf.obj.PaySuccessEvent;
import cn.evnefen.msmf.obj.RefreshSxEvent;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment of Commom Magic Market shop
 */
public class CommomShopFragment2 extends Fragment implements HttpCallback, ILoginCallBack, View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Bundle key under which newInstance stores the position argument.
     */
    private static final String ARG_POSITION = "position";
    private NetworkPrompt netWorkPromot;
    private PayMagicDialog payDialog;
    private LayoutInflater myInflater;
    private MyHandler mHandler;
    /**
     * Message codes handled by freehandler: SEARCH_FILE_RESULT starts the first request,
     * PARSE_XML_END follows each successful parse, and the download codes arrive on freehandler
     * after it is handed to DownLoadService.
     */
    public final int SEARCH_FILE_RESULT = 0x01;
    public final int PARSE_XML_END = 0x04;
    public final int DOWN_LOAD_PROGRESS = 0x09;
    public final int DOWN_LOAD_SUCCESS = 0x0a;
    public final int DOWN_LOAD_FAIL = 0x0b;
    public final int DOWN_LOAD_PAUT = 0x0c;
    public final int DOWN_LOAD_ERRO_REMIND = 0x0d;

    private DownFinishDialog mDownFinishDialog;
    private PullToRefreshListView mPullRefreshListView;
    private CommomShopAdapter2 mAdapter;
    private View promptLayout;
    private ImageView waitImg;
    private TextView waitText;
    private ProgressBar waitPro;
    private Handler freehandler; // handler
    private View moreView; // footview
    private ProgressBar pg;
    private TextView textview;
    private ImageView footImg;
    private View headView;
    /**
     * Timestamp from the latest HttpCallback result. onRefresh shows it as the last-update label
     * only when it is greater than 1, so the initial 0 never produces a label.
     */
    private long cacheLastUptadeTime;
    /**
     * pageIndex is the page number sent with each request. oldIndex is saved by preLoadMore just
     * before the increment, so pageIndexdelete can restore it when pageIndex is already 1.
     */
    private int pageIndex = 1, oldIndex = 1;
    /**
     * isAddHead stays true until the first setPageData, so filter buttons are built from one
     * response only. isNeedAddHead must be set through setIsAddHeadView before the first
     * onCreateView, because initView reads it only once.
     */
    private boolean isAddHead = true, isNeedAddHead = true;
    /**
     * Kept across view recreation so the list, header, footer and adapter are built only once per
     * fragment instance.
     */
    private View contentView = null;

    /**
     * Null until onServiceConnected runs. Most wrappers below check it and fall back to false.
     */
    private DownLoadService bindService;
    private ServiceConnection mServiceConnection;
    /**
     * Current filter values, each starting at 全部. downloadTask sends them with every request, and
     * a filter button click replaces one of them with the button's text.
     */
    private String figureName = "全部", styleName = "全部", sceneName = "全部", festivalName = "全部";
    private List<String> figureNameList = new ArrayList<String>(),
            styleNameList = new ArrayList<String>(),
            sceneNameList = new ArrayList<String>(),
            festivalNameList = new ArrayList<String>();
    private LinearLayout figureLayout, styleLayout, sceneLayout, festivalLayout;

    /**
     * Stores the position in the arguments bundle so it survives fragment recreation by the
     * framework.
     */
    public static CommomShopFragment2 newInstance(int position) {
        CommomShopFragment2 fragment = new CommomShopFragment2();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEventMainThread handlers for payment and refresh events. onDestroy
        // unregisters them.
        EventBus.getDefault().register(this);
        // The connection object must exist before executeBindService, which passes it to
        // bindService.
        connectService();
        executeBindService();
    }

    public void setIsAddHeadView(boolean isneedaddhead) {
        isNeedAddHead = isneedaddhead;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myInflater = inflater;
        // Inflates and wires the views only on the first call. Later calls return the same root
        // view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.commom_shop_fragment, null);
            initView(contentView);
        }
        // A new MyHandler is made on every view creation, with this fragment as listener, so HTTP
        // results always reach the current HttpCallback methods.
        mHandler = new MyHandler(getActivity());
        mHandler.setHttpDataListener(this);
        return contentView;
    }

    /** 添加头部筛选的事件 */
    private void initHeadView() {
        // Inflated without a parent. Its four button rows stay empty until AnalysisHead calls
        // addButton.
        headView = myInflater.inflate(R.layout.head_filter_fragment, null);
        figureLayout = (LinearLayout) headView.findViewById(R.id.figurelayout);
        styleLayout = (LinearLayout) headView.findViewById(R.id.stylelayout);
        sceneLayout = (LinearLayout) headView.findViewById(R.id.scenelayout);
        festivalLayout = (LinearLayout) headView.findViewById(R.id.festivallayout);
    }

    /**
     * Adds one button per option string, with the first marked selected. key picks the filter
     * field a click writes to: 0 figure, 1 style, 2 scene, 3 festival, matching the AnalysisHead
     * calls. A click resets page 1 and refetches with the new filter.
     */
    private void addButton(final LinearLayout layout, final List<String> list, final int key) {
        for (int j = 0; j < list.size(); j++) {
            View view = myInflater.inflate(R.layout.item_text, layout, false);
            final Button btn = (Button) view.findViewById(R.id.btn);
            btn.setSelected(j == 0 ? true : false);
            if (j == 0) {
                btn.setTextColor(getActivity().getResources().getColor(R.color.textColor_white));
            } else {
                btn.setTextColor(getActivity().getResources().getColor(R.color.filter_text_color));
            }
            btn.setText(list.get(j));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every sibling before selecting the clicked one, so exactly one button
                    // per row is selected. The cast of child k to Button relies on item_text's
                    // root view being the button.
                    for (int k = 0; k < list.size(); k++) {
                        Button button = (Button) layout.getChildAt(k);
                        button.setSelected(false);
                        button.setTextColor(getActivity().getResources().getColor(R.color.filter_text_color));
                    }
                    btn.setSelected(true);
                    btn.setTextColor(getActivity().getResources().getColor(R.color.textColor_white));
                    switch (key) {
                        case 0:
                            figureName = btn.getText().toString();
                            break;

                        case 1:
                            styleName = btn.getText().toString();
                            break;

                        case 2:
                            sceneName = btn.getText().toString();
                            break;

                        case 3:
                            festivalName = btn.getText().toString();
                            break;

                        default:
                            break;
                    }

                    // Shows the waiting prompt and empties the list so rows from the old filter
                    // are not shown while the new request runs.
                    promptLayout.setVisibility(View.VISIBLE);
                    if (mAdapter != null && mAdapter.getCount() > 0) {
                        mAdapter.clearItem();
                        mAdapter.notifyDataSetChanged();
                    }
                    // showFootView(3) first runs pageIndexdelete. pageIndex is then forced to 1
                    // regardless, so the new filter always starts at the first page.
                    showFootView(3);
                    pageIndex = 1;
                    // Cache allowed with forced refresh, the same arguments used by
                    // pull-to-refresh and retry.
                    downloadTask(true, true);
                }
            });
            layout.addView(view);
        }
    }

    /**
     * set Listview and adapter
     *
     * @param curRootview initialize all views instance
     */
    public void initView(View curRootview) {

        // Must run before the header is attached below, because headView is created here.
        initHeadView();

        // The footer doubles as load-more indicator and retry button. onClick retries only while
        // the failure image is visible.
        moreView = myInflater.inflate(R.layout.view_list_no_connect, null);// 加载更多,重新加载布局
        moreView.setOnClickListener(this);
        pg = (ProgressBar) moreView.findViewById(R.id.footer_loading);
        textview = (TextView) moreView.findViewById(R.id.footview_text);
        footImg = (ImageView) moreView.findViewById(R.id.footer_img);
        mPullRefreshListView = (PullToRefreshListView) curRootview.findViewById(R.id.pull_refresh_list);

        if (isNeedAddHead) {
            // The header and footer are added before setAdapter further down, which plain ListView
            // requires on older platform versions.
            mPullRefreshListView.getRefreshableView().addHeaderView(headView);
        }
        mPullRefreshListView.getRefreshableView().addFooterView(moreView);
        mPullRefreshListView.setOnLastItemVisibleListener(this);
        promptLayout = curRootview.findViewById(R.id.dialog_layout);

        waitImg = (ImageView) curRootview.findViewById(R.id.wait_img);
        waitText = (TextView) curRootview.findViewById(R.id.wait_text);
        waitPro = (ProgressBar) curRootview.findViewById(R.id.wait_progressBar);
        waitImg.setOnClickListener(this);
        // Shows the spinner in the waiting prompt until the first result replaces it.
        preLoad();

        // The hosting activity's extras are passed to the adapter, or an empty bundle when it has
        // none.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null)
            bundle = new Bundle();
        mAdapter = new CommomShopAdapter2(getActivity(), mPullRefreshListView, bundle, this);
        mPullRefreshListView.setOnItemClickListener(this);
        // 设置下方tip说明
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setAdapter(mAdapter);

    }

    public void loadData() {
        // Created with the current thread's looper. Because loadData runs from onActivityCreated
        // on the main thread, every case below can touch views directly.
        freehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SEARCH_FILE_RESULT:
                        // The first request allows cached data and does not force a refresh.
                        downloadTask(true, false);
                        break;

                    case PARSE_XML_END:
                        // Runs after resolveData has filled the adapter: loadMore clears the
                        // footer spinner, and setPageData redraws the list.
                        loadMore();
                        setPageData();
                        break;

                    case DOWN_LOAD_PROGRESS:// 更新进度条
                        try {
                            // Download messages carry the item id in "_magic_id" and, for
                            // progress, an int in "_progress".
                            String magic_id = msg.getData().getString("_magic_id"); // 魔法表情ID
                            int progress = msg.getData().getInt("_progress"); // 魔法表情对应的下载进度

                            // Row views are looked up by tag: "pBar", "btn" or "text" joined with
                            // the id. findViewWithTag returns null when no attached row has the
                            // tag, so rows not on screen are skipped.
                            View viewBar1 = mPullRefreshListView.findViewWithTag("pBar" + magic_id);
                            if (viewBar1 != null) {
                                MyProgress bar = (MyProgress) viewBar1;
                                bar.setProgress(progress);
                            }

                            View viewText1 = mPullRefreshListView.findViewWithTag("btn" + magic_id);
                            if (viewText1 != null) {
                                TextView text = (TextView) viewText1;
                                // While progress arrives, the download button shows its pause
                                // background.
                                text.setBackgroundResource(R.drawable.btn_pauce);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case DOWN_LOAD_SUCCESS:// 下载成功
                        try {
                            String magic_id = msg.getData().getString("_magic_id"); // 魔法表情ID

                            View viewBar2 = mPullRefreshListView.findViewWithTag("pBar" + magic_id);
                            if (viewBar2 != null) {
                                MyProgress bar = (MyProgress) viewBar2;
                                bar.setVisibility(View.GONE);
                            }

                            View viewText2 = mPullRefreshListView.findViewWithTag("text" + magic_id);
                            if (viewText2 != null) {
                                TextView text = (TextView) viewText2;
                                text.setVisibility(View.VISIBLE);
                                text.setBackgroundResource(R.drawable.btn_use);
                            }
                            // 隐藏下载按钮
                            View viewText_down = mPullRefreshListView.findViewWithTag("btn" + magic_id);
                            if (viewText_down != null) {
                                TextView text = (TextView) viewText_down;
                                text.setVisibility(View.GONE);
                            }

                            // getPosition returns -1 when the id is not in the adapter, so the
                            // range check below filters that out.
                            Integer position = getPosition(magic_id);
                            int count = mAdapter.getCount();
                            // 更新list界面数据状态
                            if (position != null && position >= 0 && position < count) {
                                ((HomePageItem) mAdapter.getItem(position)).setLoadState(2);

                                // Dialog details come from the first local database row for the
                                // id, so this expects the download to have recorded that row. If
                                // the list is empty, the exception is caught below and no dialog
                                // appears.
                                List<LocalItem> listLocL = LocationDbHelper.queryByMagicId(magic_id);
                                String magicType = listLocL.get(0).getMagicType();
                                String magicName = listLocL.get(0).getMagicName();
                                String price = listLocL.get(0).getMagicPrice();
                                String imgUrl = Constants.FileOrDir.MAGIC_ANIMAL + magic_id + "/local.png";

                                // No dialog is shown while MyApplication.isDetaialShow is set.
                                if (!MyApplication.isDetaialShow) {
                                    // 弹出下载完成对话框
                                    showDownFinishDialog(getActivity(), R.style.exitOut, imgUrl, magicName, magic_id, magicType, price);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case DOWN_LOAD_FAIL:// 网络线程下载失败
                        try {
                            String magic_id = msg.getData().getString("_magic_id"); // 魔法表情ID

                            View viewText3 = mPullRefreshListView.findViewWithTag("btn" + magic_id);
                            if (viewText3 != null) {
                                TextView text = (TextView) viewText3;
                                // On failure the button goes back to its start background and the
                                // item to state 3, so the user can restart it.
                                text.setBackgroundResource(R.drawable.btn_start);
                            }

                            Integer position = getPosition(magic_id);
                            int count = mAdapter.getCount();
                            if (position != null && position >= 0 && position < count) {
                                ((HomePageItem) mAdapter.getItem(position)).setLoadState(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case DOWN_LOAD_PAUT:// 暂停线程下载失败
                        try {
                            String magic_id = msg.getData().getString("_magic_id"); // 魔法表情ID
                            // Pause is handled exactly like failure: start background and load
                            // state 3.
                            View viewText4 = mPullRefreshListView.findViewWithTag("btn" + magic_id);
                            if (viewText4 != null) {
                                TextView text = (TextView) viewText4;
                                text.setBackgroundResource(R.drawable.btn_start);
                            }

                            // 同时更改数据状态
                            Integer position = getPosition(magic_id);
                            int count = mAdapter.getCount();
                            if (position != null && position >= 0 && position < count) {
                                ((HomePageItem) mAdapter.getItem(position)).setLoadState(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case DOWN_LOAD_ERRO_REMIND:
                        // Shows a service-supplied reminder as a toast, ignoring a missing text.
                        String remind = msg.getData().getString("remind");
                        if (remind != null) {
                            Toast.makeText(getActivity(), remind, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }
                // Returning false lets Handler.handleMessage run as well, which does nothing in
                // the base class.
                return false;
            }
        });
        // Starts the first request once the handler exists, so the service and HTTP callbacks have
        // a handler to post to.
        freehandler.sendEmptyMessage(SEARCH_FILE_RESULT);
    }

    /**
     * Linear scan over the adapter that keeps the last index whose id matches, or -1 when there is
     * none or the adapter is empty. Callers box the int, so their null checks never see null.
     */
    private int getPosition(String magic_id) {
        Integer position = -1;
        if (mAdapter != null && mAdapter.getCount() > 0)
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (mAdapter.getItem(i).getMagicId().equals(magic_id)) {
                    position = i;
                }
            }
        return position;
    }

    /**
     * Parses one response into one of three outcomes. Unparseable JSON shows the load-failed
     * footer (type 2). An empty head together with content "[]" shows no-more-data (type 1).
     * Otherwise it builds buttons and items and posts PARSE_XML_END. Example:
     * {"listApperanceFiltrate":"","listApperanceInfo":"[]"} follows the type 1 path.
     */
    private void resolveData(String result) {
        if (FileUtil.isDataExsit(result)) {
            JSONObject contentObje = null;
            try {
                contentObje = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String magic_head = null, magic_content = null;
            if (contentObje != null) {
                try {
                    // A missing key becomes "", so the equality checks below compare plain
                    // strings.
                    magic_head = contentObje.has("listApperanceFiltrate") ? contentObje.getString("listApperanceFiltrate") : "";
                    magic_content = contentObje.has("listApperanceInfo") ? contentObje.getString("listApperanceInfo") : "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (magic_head.equals("") && magic_content.equals("[]")) {
                    showFootView(1); // 服务器无数据

                } else {
                    promptLayout.setVisibility(View.GONE);
                    // The head is parsed only while isAddHead is true, that is before the first
                    // setPageData, so later pages and refreshes do not add duplicate buttons.
                    if (FileUtil.isDataExsit(magic_head) && isAddHead) {
                        AnalysisHead(magic_head);
                    }
                    if (FileUtil.isDataExsit(magic_content)) {
                        AnalysisContent(magic_content);
                    } else {
                        showFootView(1);
                    }
                    // Footer and list refresh are posted to freehandler, so they run after the
                    // adapter has been filled.
                    freehandler.sendEmptyMessage(PARSE_XML_END);
                }

            } else {
                // 为空一般为解析失败
                showFootView(2);
            }
        } else {
            // No usable data: the list is redrawn as it stands and the footer reports no more
            // data.
            mAdapter.notifyDataSetChanged();
            showFootView(1);
        }
        // The waiting prompt is hidden on every path, including failures.
        promptLayout.setVisibility(View.GONE);
    }

    /** 解析头部 */
    public void AnalysisHead(String magic_head) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(magic_head);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mJson = (JSONObject) jsonArray.opt(i);
                    String figureNames = mJson.has("apperanceNameList") ? mJson.getString("apperanceNameList") : "";
                    String festivalNames = mJson.has("seasonList") ? mJson.getString("seasonList") : "";
                    String styleNames = mJson.has("styleList") ? mJson.getString("styleList") : "";
                    String sceneNames = mJson.has("sceneList") ? mJson.getString("sceneList") : "";
                    // Arrays.asList returns fixed-size lists, which addButton only reads.
                    figureNameList = Arrays.asList(figureNames.split(","));
                    festivalNameList = Arrays.asList(festivalNames.split(","));
                    styleNameList = Arrays.asList(styleNames.split(","));
                    sceneNameList = Arrays.asList(sceneNames.split(","));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        addButton(figureLayout, figureNameList, 0);
        addButton(styleLayout, styleNameList, 1);
        addButton(sceneLayout, sceneNameList, 2);
        addButton(festivalLayout, festivalNameList, 3);
    }

    /** 解析内容 */
    public void AnalysisContent(String magic_content) {
        // Clears old items only for the first page (pageIndex 1). For page 3 the new items are
        // appended after the existing ones.
        if (mAdapter.getCount() > 0 && pageIndex < 2) {
            mAdapter.clearItem();
        }
        JSONArray contentArray = null;
        try {
            contentArray = new JSONArray(magic_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (contentArray != null) {
            int arraySize = contentArray.length();
            for (int i = 0; i < arraySize; i++) {
                JSONObject contentObje = (JSONObject) contentArray.opt(i);
                HomePageItem mitem = new HomePageItem();
                try {
                    // Each absent key defaults to "", or to 0 for magicCount, so every item is
                    // added even when fields are missing.
                    mitem.setMagicId(contentObje.has("apperanceId") ? contentObje.getString("apperanceId") : "");
                    mitem.setBgId(contentObje.has("apperanceNumber") ? contentObje.getString("apperanceNumber") : "");
                    mitem.setMagicPkUrl(contentObje.has("expressionUrl") ? contentObje.getString("expressionUrl") : "");
                    mitem.setMagicName(contentObje.has("apperanceName") ? contentObje.getString("apperanceName") : "");
                    mitem.setMagicPrice(contentObje.has("price") ? contentObje.getString("price") : "");
                    mitem.setMagicStar(contentObje.has("star") ? contentObje.getString("star") : "");
                    mitem.setMagicStiment(contentObje.has("personSupport") ? contentObje.getString("personSupport") : "");
                    mitem.setMagicPUrl(contentObje.has("smallPosterUrl") ? contentObje.getString("smallPosterUrl") : "");
                    mitem.setIsNew(contentObje.has("isNewestFlag") ? contentObje.getString("isNewestFlag") : "");
                    mitem.setIsFull(contentObje.has("isFull") ? contentObje.getString("isFull") : "");
                    mitem.setImageBageUrl(contentObje.has("magicSelfThumbnailZipUrl") ? contentObje.getString("magicSelfThumbnailZipUrl") : "");
                    mitem.setMagicDownloads(contentObje.has("downloadTime") ? contentObje.getString("downloadTime") : "");
                    mitem.setMagicType(contentObje.has("magicType") ? contentObje.getString("magicType") : "");
                    mitem.setCpName(contentObje.has("cpName") ? contentObje.getString("cpName") : "");
                    mitem.setCpNumber(contentObje.has("cpNumber") ? contentObje.getString("cpNumber") : "");
                    mitem.setAnimalCount(contentObje.has("magicCount") ? contentObje.getInt("magicCount") : 0);
                    mitem.setContentID(contentObje.has("contentCode") ? contentObje.getString("contentCode") : "");
                    mitem.setProduct_id(contentObje.has("productCode") ? contentObje.getString("productCode") : "");
                    mitem.setSize(contentObje.has("size") ? contentObje.getString("size") : "");
                    mitem.setIntroduce(contentObje.has("description") ? contentObje.getString("description") : "");

                    // "1" marks the item free and "0" marks it not free. Any other or absent value
                    // leaves HomePageItem's own default.
                    if (contentObje.has("isOrder") && contentObje.getString("isOrder").equals("1")) {
                        mitem.setIsFree(true);

                    } else if (contentObje.has("isOrder") && contentObje.getString("isOrder").equals("0")) {
                        mitem.setIsFree(false);
                    }

                    // "1" sets statement true. "0" or an empty string sets it false. Anything else
                    // leaves the default.
                    if (contentObje.has("isStatement") && contentObje.getString("isStatement").equals("1")) {
                        mitem.setIsStatement(true);
                    } else if (contentObje.has("isStatement") && contentObje.getString("isStatement").equals("0")
                            || (contentObje.has("isStatement") && contentObje.getString("isStatement") == null)
                            || (contentObje.has("isStatement") && "".equals(contentObje.getString("isStatement")))) {
                        mitem.setIsStatement(false);
                    }

                } catch (JSONException e) {
                    // A JSONException mid-item is only logged, and the partly filled item is still
                    // added below.
                    e.printStackTrace();
                }
                mAdapter.addItem(mitem);
            }
        }
    }

    /**
     * Put the list and headView into Array
     */
    private void setPageData() {
        // After the first displayed page, header parsing stops for the life of the fragment, even
        // when filters change later.
        if (isAddHead) {
            isAddHead = false;
        }
        mAdapter.notifyDataSetChanged();
        // Requests a redraw through the UI message queue.
        mPullRefreshListView.postInvalidate();// 刷新
    }

    /**
     * Returns null until the service has connected.
     */
    public DownLoadService getService() {
        return bindService;
    }

    /**
     * Whether existed thread indicated by the magic id
     */
    public boolean isThreadExist(String magic_id) {
        boolean bool = false;
        if (bindService != null) {
            bool = bindService.IsThreadExist(magic_id);
        }
        return bool;
    }

    /**
     * if there are files downloading currently
     */
    public boolean isMagicDown() {
        boolean bool = false;
        if (bindService != null) {
            bool = bindService.isTrunkRun();
        }
        return bool;
    }

    /**
     * Also false before the service is bound.
     */
    public boolean isStartExist(String magic_id) {
        boolean bool = false;
        if (bindService != null) {
            bool = bindService.isStart(magic_id);
        }
        return bool;
    }

    public void connectService() {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Casts the binder to DownLoadService.ReadBinder and gives the service
                // freehandler. If loadData has not run yet, that is null until resetHandler is
                // called on resume.
                bindService = ((DownLoadService.ReadBinder) service).getService();
                bindService.setHandler(freehandler);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    /**
     * Retargets the activity's own intent at DownLoadService. startService keeps the service alive
     * past unbinding, and BIND_AUTO_CREATE creates it if it is not running.
     */
    public void executeBindService() {
        Intent intent = getActivity().getIntent();
        intent.setClass(getActivity(), DownLoadService.class);
        getActivity().startService(intent);
        getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Hands freehandler to the service again and redraws the list. It does nothing until the
     * service is bound and the list has items. onResume and RefreshSxEvent call it.
     */
    public void resetHandler() {
        if (bindService != null && mAdapter != null && mAdapter.getCount() > 0) {
            bindService.setHandler(freehandler);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position indexes the adapter directly, not the ListView, so header rows are not counted.
     */
    public void startDownLoad(int position) {
        HomePageItem homoPageItem = mAdapter.getItem(position);
        startToDownMagic(homoPageItem);
    }

    /**
     * Maps item fields onto the service's download arguments and needs bindService to be
     * connected. freehandler is passed in so this fragment receives the progress and result
     * messages.
     */
    public void startToDownMagic(HomePageItem homoPageItem) {
        String pkUrl = homoPageItem.getMagicPkUrl();
        String fingerId = homoPageItem.getMagicId();
        String magicName = homoPageItem.getBgId();
        String magicType = homoPageItem.getMagicType();
        String appearenceName = homoPageItem.getMagicName();
        String bgPrice = homoPageItem.getMagicPrice();
        String downloadTime = homoPageItem.getIntroduce();
        String describe = homoPageItem.getIntroduce();
        String product_id = homoPageItem.getProduct_id();

        bindService.startDownLoadMagic(getActivity(), pkUrl, magicType, fingerId, magicName, appearenceName, bgPrice,
                downloadTime, describe, product_id, freehandler);
    }

    /**
     * 按筛选条件请求魔动元素列表
     *
     * @param isNeedCache    是否使用缓存
     * @param isForceRefresh 是否强制刷新
     */
    public void downloadTask(final boolean isNeedCache, final boolean isForceRefresh) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String userImsi = PhoneUtil.getImsi();
            final String imsi = Encrypt.encodeData(userImsi);
            String userImei = PhoneUtil.getImei();
            final String imei = Encrypt.encodeData(userImei);
            // 加入电话号码和版本号
            final String phoneNO = MyApplication.getUserInfoShared().getString("phone_number", null);
            final String userNO = Encrypt.encodeData(phoneNO);
            int versionCode = MyApplication.currentVersion;
            // Form body built from the filters and the page. With default filters on page 2 it
            // contains "&apperanceName=全部&season=全部&style=全部&scene=全部" and "&page=2".
            final String figer = "token=1101" + "&apperanceName=" + figureName + "&season=" + festivalName + "&style=" + styleName + "&scene=" + sceneName + "&imsi=" + imsi + "&imei=" + imei + "&channelId=" + MyApplication.getInstance().getChannel() + "&childrenChannel=" + MyApplication.getChildChannel() + "&page=" + pageIndex + "&phone=" + userNO + "&versionNumber=" + String.valueOf(versionCode) + "&vendorIdentifier=1";

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on its own thread. doPostWithCache receives mHandler, through which the
                    // HttpCallback methods of this fragment are invoked.
                    HttpClientUtil.doPostWithCache("http://203.0.113.27:8090/msmfci/getApperanceFiltrate", figer.getBytes(), getActivity(), mHandler, isNeedCache, isForceRefresh);
                }
            }).start();

        } else {
            ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The parent's adapter is the ListView's wrapping adapter, so position includes the header.
     * Clicks on the header or footer fail the HomePageItem cast and are caught below.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            HomePageItem homePageItem = (HomePageItem) parent.getAdapter().getItem(position);
            String _magicid = homePageItem.getMagicId();
            boolean free = homePageItem.getIsFree();
            String number = homePageItem.getBgId();
            String name = homePageItem.getMagicName();
            String price = homePageItem.getMagicPrice();
            String pakeage_url = homePageItem.getMagicPkUrl();
            String local_img_url = homePageItem.getImageBageUrl();
            String size = homePageItem.getSize();
            String introduce = homePageItem.getIntroduce();
            String bg_img_thum_url = homePageItem.getMagicPUrl();
            boolean isStatement = homePageItem.getIsStatement();
            String magic_type = homePageItem.getMagicType();
            String cpName = homePageItem.getCpName();
            String cpNumber = homePageItem.getCpNumber();
            String contentid = homePageItem.getContentID();
            String productCode = homePageItem.getProduct_id();
            int animalCount = homePageItem.getAnimalCount();

            String loginNumber = MyApplication.getUserInfoShared().getString("phone_number", "");

            // Counts the click with the logged-in number, or "" when none is stored.
            CountUtils.contentClick(loginNumber, contentid, magic_type);

            Intent intent = new Intent(getActivity(), MfPackageDetialActivity.class);
            // Starts from the activity's extras and adds every item field the detail screen reads
            // under its key.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle == null)
                bundle = new Bundle();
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

    /**
     * 重新加载
     */
    @Override
    public void onClick(View v) {
        if (v == waitImg) {
            pageIndex = 1;
            downloadTask(true, true);
            preLoad();
        } else if (v == moreView) {
            if (footImg.getVisibility() == View.VISIBLE) {
                preLoadMore();
            }
        }
    }

    @Override
    public void onStartloading() {
    }

    /**
     * Turns the footer or prompt into the failure state and stops the pull animation.
     */
    @Override
    public void onFailed() {
        loadError();
        mPullRefreshListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCache(String result, long lastUpdate) {
        cacheLastUptadeTime = lastUpdate;
        resolveData(result);

    }

    @Override
    public void onFinishloading(String result, long lastUpdate) {
        cacheLastUptadeTime = lastUpdate;
        resolveData(result);
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onUpdateData(String result, long lastUpdate) {
        cacheLastUptadeTime = lastUpdate;
        resolveData(result);
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData creates freehandler, so without mounted storage it stays null and nothing is
        // requested.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            loadData();
        } else {
            ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onDestroy() {
        try {
            // Unbinding throws if binding never took effect, so the exception is caught and
            // teardown continues.
            getActivity().unbindService(mServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes any open dialogs before the fragment goes away.
        dismissDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        System.gc();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Reattaches freehandler in case another screen installed its own handler on the shared
        // service while this one was paused.
        resetHandler();
        super.onResume();
    }

    @Override
    public void onPause() {
        // 在退出界面的时候动画状态改为false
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

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Formats the stored millisecond time as month-day hour:minute for the pull header label.
        SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd HH:mm");
        String time = dateformat.format(cacheLastUptadeTime);
        // Only a pull from the top reloads page 1. Loading further pages goes through
        // onLastItemVisible instead.
        if (mPullRefreshListView.isHeaderShown()) {
            if (cacheLastUptadeTime > 1) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新:" + time);
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                pageIndex = 1;
                downloadTask(true, true);
            } else {
                mPullRefreshListView.onRefreshComplete();
                ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
            }
        }
    }

    public void setPageIndex(int inpageIndex) {
        this.pageIndex = inpageIndex;
    }

    @Override
    public void onLastItemVisible() {
        // Waits until no footer spinner is showing and no pull refresh is running, so only one
        // page request is in flight at a time.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (pg.getVisibility() == View.GONE && !mPullRefreshListView.isRefreshing()) {
                preLoadMore();
            }
        } else {
            ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Undoes the increment from preLoadMore. Example: preLoadMore with pageIndex 2 sets oldIndex 2
     * and pageIndex 3. A failure then gives 2, so a retry asks for page 3 again. At pageIndex 1 it
     * falls back to oldIndex.
     */
    public void pageIndexdelete() {
        if (pageIndex >= 2) {
            pageIndex--;
        } else if (pageIndex == 1) {
            pageIndex = oldIndex;
        }
    }

    /**
     * 显示底部加载状态
     */
    private void showFootView(int type) {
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

        if (type == 3) {
            // After a filter click pageIndex is 1 here unless a rollback left it higher. Page 2 or
            // above shows the load-more text; otherwise the footer text is hidden.
            if (pageIndex > 1) {
                pg.setVisibility(View.GONE);
                footImg.setVisibility(View.GONE);
                textview.setText(R.string.loading_more);
                textview.setVisibility(View.VISIBLE);
            } else {
                textview.setVisibility(View.GONE);
            }
        }
    }

    /** 加载完毕 */
    public void loadEnd(int type) {
        mPullRefreshListView.onRefreshComplete();
        if (pg.getVisibility() == View.VISIBLE && pageIndex > 1) {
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

        } else {
            moreView.setVisibility(View.GONE);
            if (1 == type) {
                noData();
            } else if (2 == type) {
                loadFail();
            }
        }
        pageIndexdelete();
    }

    /** 上拉加载更多 */
    public void loadMore() {
        if (pg.getVisibility() == View.VISIBLE) {
            pg.setVisibility(View.GONE);
            footImg.setVisibility(View.GONE);
            textview.setText(R.string.loading_more);
            textview.setVisibility(View.VISIBLE);
        }
    }

    /** 上拉加载失败 */
    public void loadError() {
        pageIndexdelete();
        if (pg.getVisibility() == View.VISIBLE) {
            pg.setVisibility(View.GONE);
            footImg.setVisibility(View.VISIBLE);
            textview.setText(R.string.load_fail);
            textview.setVisibility(View.VISIBLE);
        } else {
            loadFail();
        }
    }

    /** 上拉加载更多 */
    public void preLoadMore() {
        if (promptLayout.getVisibility() == View.GONE) {
            moreView.setVisibility(View.VISIBLE);
            pg.setVisibility(View.VISIBLE);
            textview.setVisibility(View.VISIBLE);
            footImg.setVisibility(View.GONE);
            textview.setText(R.string.load_loading);
            oldIndex = pageIndex;
            pageIndex++;
            downloadTask(false, true);
        }

    }

    /** 注：若页面消失则对话框消失 */
    public void dismissDialog() {
        if (netWorkPromot != null && netWorkPromot.isShowing()) {
            netWorkPromot.dismiss();
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
            payDialog = null;
        }

    }

    /**
     * Chooses the pay type code for ShowDeductionDialog. isEnough is computed only when isPayManbi
     * is set. For an email login without enough balance, the IMSI decides: empty or isImsiYiDong
     * shows a toast, isImsiDianXin uses 110, isImsiLianTong uses 112, and any other IMSI shows
     * nothing. Enough balance uses 113 in both branches.
     */
    public void DealDeduction(String contentiD, String cpname, String cpid, String imgurl, String pay_magic_price,
                              String magic_name, String pay_magic_id, int code, boolean isPayManbi, boolean isShowCode, String codeText,
                              String codeImg, String productCode) {
        final int type = code;
        String manbi = MyApplication.getManbi(); // 漫币数量
        boolean isEnough = false;
        if (isPayManbi) {
            isEnough = PhoneUtil.contrastPriceAndManbi(manbi, pay_magic_price); // 漫币是否足够支付
        }

        if (PhoneUtil.loginAccountIsEmail()) {// 如果登陆账号是邮箱
            if (!isEnough) {
                String imsi = PhoneUtil.getImsi();
                if (imsi.equals("") || PhoneUtil.isImsiYiDong(imsi)) {
                    ToastUtil.showMessage(getActivity(), "请用移动号码登录购买");

                } else if (PhoneUtil.isImsiDianXin(imsi)) {
                    ShowDeductionDialog(contentiD, cpname, cpid, imgurl, pay_magic_price, magic_name, pay_magic_id,
                            110, isEnough, isShowCode, codeText, codeImg, manbi, productCode);
                } else if (PhoneUtil.isImsiLianTong(imsi)) {
                    ShowDeductionDialog(contentiD, cpname, cpid, imgurl, pay_magic_price, magic_name, pay_magic_id,
                            112, isEnough, isShowCode, codeText, codeImg, manbi, productCode);
                }
            } else {
                ShowDeductionDialog(contentiD, cpname, cpid, imgurl, pay_magic_price, magic_name, pay_magic_id,
                        113, isEnough, isShowCode, codeText, codeImg, manbi, productCode);
            }

        } else {
            if (!isEnough) {
                // Without enough balance, the caller's code is kept and a missing balance is shown
                // as "0".
                if (manbi == null) {
                    manbi = "0";
                }
                ShowDeductionDialog(contentiD, cpname, cpid, imgurl, pay_magic_price, magic_name, pay_magic_id, type,
                        isEnough, isShowCode, codeText, codeImg, manbi, productCode);

            } else {
                ShowDeductionDialog(contentiD, cpname, cpid, imgurl, pay_magic_price, magic_name, pay_magic_id,
                        113, isEnough, isShowCode, codeText, codeImg, manbi, productCode);
            }
        }
    }

    /**
     * Replaces payDialog with a new dialog. On confirm it closes the dialog and, if the service is
     * bound, asks the service to pay with the captured arguments. The price and num passed to
     * confirm are not used.
     */
    public void ShowDeductionDialog(final String contentiD, final String cpname, final String cpid, String imgurl,
                                    final String pay_magic_price, final String magic_name, final String pay_magic_id, final int type, boolean isEnough,
                                    boolean isShowCode, String codeText, String codeImg, String manbi, final String productCode) {
        payDialog = new PayMagicDialog(getActivity(), imgurl, pay_magic_price, magic_name, manbi, pay_magic_id,
                isEnough, R.style.exitOut, isShowCode, codeText, codeImg);
        payDialog.show();
        payDialog.caller.setFirmBack(new PayMagicDialog.PayConfirm() {
            @Override
            public void confirm(String price, String num) {
                dismissDialog();
                if (bindService != null) {
                    bindService.startPayMagic(getActivity(), pay_magic_price, pay_magic_id, magic_name, type, cpid,
                            cpname,  contentiD,  productCode);
                }
            }
        });
    }

    /**
     * Passes this fragment as the callback, so a successful login arrives in response.
     */
    public void startLogin() {
        LoginService.login(getActivity(), this, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void response(LoginBean loginBean) {
        // Reloads page 1 once a user number is known, so the list reflects the logged-in account.
        String number = PhoneUtil.getUserNumber();
        if (number != null) {
            pageIndex = 1;
            downloadTask(true, true);
        }
    }

    /**
     * Full-screen failure state: the retry image is visible and clickable through onClick.
     */
    private void loadFail() {
        waitPro.setVisibility(View.GONE);
        waitImg.setVisibility(View.VISIBLE);
        waitText.setText(R.string.load_fail);

    }

    /**
     * Full-screen empty state with no retry image.
     */
    private void noData() {
        waitPro.setVisibility(View.GONE);
        waitImg.setVisibility(View.GONE);
        waitText.setText(R.string.load_no_data);
    }

    /**
     * Full-screen loading state used before the first page and on retry.
     */
    private void preLoad() {
        waitPro.setVisibility(View.VISIBLE);
        waitImg.setVisibility(View.GONE);
        waitText.setText(R.string.load_loading);

    }

    @Override
    public void onRegisterResponse(RegisterBean registerBean) {

    }

    /**
     * Each call builds and shows a new dialog and keeps only the latest in mDownFinishDialog.
     */
    private void showDownFinishDialog(Context con, int theme, String imgUrl, String name, String apparenceId, String magicType,
                                      String price) {

        mDownFinishDialog = new DownFinishDialog(con, theme, imgUrl, name, apparenceId, magicType, price);
        mDownFinishDialog.show();

    }

    /**
     * Only forwards onChanged to DataSetObserver.
     */
    class AdapterDateObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
        }

    }

    /**
     * The EventBus method name delivers this on the main thread. A success with an id looks up the
     * item by background id, marks it free, redraws and starts its download. A success without an
     * id reloads page 1.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (event.IsSuccess()) {
            String magicId = event.getMagicId();
            if (magicId != null) {
                HomePageItem homepage = mAdapter.getItemByBgId(magicId);// 通过下载页面下载的魔动元素
                if (homepage != null) {
                    homepage.setIsFree(true);
                    mAdapter.notifyDataSetChanged();
                    startToDownMagic(homepage);
                }
            } else {
                pageIndex = 1;
                downloadTask(true, true);
            }
        }
    }

    /**
     * Reattaches the handler and redraws when the event reports changed data and the adapter
     * exists.
     */
    public void onEventMainThread(RefreshSxEvent event) {
        if (event.ChangeData() && mAdapter != null) {
            resetHandler();
        }
    }

}
