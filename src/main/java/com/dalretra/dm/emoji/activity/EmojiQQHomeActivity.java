/*
 * Home screen of an emoji picker that other apps can open for a result. A menu list on the left
 * chooses what the right side shows: keyword search at position 0, recently used emojis at 1, a
 * holiday page at 2, one entry per downloaded emoji directory after that, and two store pages as
 * the last two entries. Picking an emoji loads its GIF into a freshly built GifView preview.
 * Sending copies that file to the caller's "output" Uri when one was passed, returns a file Uri
 * through setResult and finishes. The menu is rebuilt whenever the ACTION_INTENT_UPDATEMENU
 * broadcast arrives; this activity sends that broadcast itself at startup and after a purchase
 * result. Most methods share the current menu index in baseApplication, the adapter-backed lists
 * and the path fields filled by the play methods.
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
import android.net.Uri;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.melvenia.loginsdk.sdk.ToastUtil;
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

/**
 * Views registered with `this` all report clicks to the single onClick below, which routes them by
 * view id. The same instance also takes menu and grid item clicks, menu long clicks and search-box
 * text changes. The GifListener callbacks are empty.
 */
public class EmojiQQHomeActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        GifListener, TextWatcher
{

    private ImageLoader imageLoader;
    private GifDrawable drawableGif = null;
    private GifView gifBrowseView;
    /**
     * Disc cache of the image loader. Search results are downloaded by the loader, so their local
     * files are found through this cache rather than at fixed paths.
     */
    private DiscCacheAware discCacheAware;
    private SharePopupWindow sharePopupWindow;
    /**
     * Names the copies of search images in DIR_SEARCH by hashing their remote path, so the same
     * remote image always lands on the same local file name.
     */
    private Md5FileNameGenerator md5FileNameGenerator;

    private UpgradePopupWindow upgradeWindow;

    /**
     * Time of the last Back press that showed the exit hint. A second press less than 2000 ms
     * later exits the app.
     */
    private long exitTime;
    /**
     * Version code stored in the "app_version_code" preference, 0 when absent. Any difference from
     * BaseApplication.VERSION_CODE starts an upgrade check.
     */
    private int appVersionCode;
    private SharedPreferences commonSharedP;
    private SharedPreferences.Editor commonEditor;
    private CommonRequestAPIImpl commonRequestApi;

    /**
     * Registered in onCreate and unregistered in onDestroy. It rebuilds the menu from
     * menu_directory.xml each time the update action arrives.
     */
    public RefreshMenuReceiver mReceiver;
    /**
     * Action string used both by the broadcast sent in doSendRefreshMenuBroad and by the filter of
     * mReceiver, so the activity signals itself.
     */
    public static final String ACTION_INTENT_UPDATEMENU = "com.dalretra.dm.receiver.updatemenu";
    /**
     * Loaded from the "newEmojiCount" preference and copied to the menu adapter. showContent sets
     * the adapter's copy to 0 when either store page is opened, but this field keeps its value.
     */
    public int newEmojiCount;

    /** emoji packageBo */
    public EmojiPackageBO packageBo = null;
    /**
     * Menu entry most recently chosen in showContent. initEmojiData(false) reads its
     * menuBundleObj, so it must be set before a directory page loads.
     */
    public HomeMenuBO currentMenuBo;
    /**
     * Search result shown in the preview. It is replayed when the user returns to the search page,
     * and doShareEmoji checks its purchase flags.
     */
    private EmojiSearchBO playEmojiSearchBo;
    public StoreAudioMenu audioMenu;
    public StoreMoreMenu storeMore;
    public HolidayMenu holidayMenu;
    public LinearLayout emojiLayout;
    /**
     * Tab bar holding the emoji and chartlet buttons. It is made visible only for a directory that
     * has both an emojiPath and a charletPath.
     */
    public LinearLayout restabLayout;
    private LinearLayout emojiResLayout;
    private LinearLayout browseLayout;
    private ScrollingTextView emojiNameTextview;
    private ScrollingTextView emojiDescTextview;
    private LinearLayout shareLayout;
    private RelativeLayout send2qqLayout;
    /**
     * The directory/used-emoji grid and the search grid share the same preview area, and each
     * visibility block in this class shows at most one of them.
     */
    private GridView emojiGridView;
    private GridView emojiSearchGridView;
    public ListView menuListView;
    private LinearLayout emojiLoadLayout;
    /**
     * The same list instance was handed to homeMenuAdapter, so updates clear and refill it in
     * place instead of assigning a new list.
     */
    public List<HomeMenuBO> menuList;
    private LinearLayout noResultMsgLayout;
    private ImageView emojiToastImg;
    private TextView emojiToastTextView;
    private TextView word1;
    private TextView word2;
    private TextView word3;
    private TextView word4;
    private TextView word5;
    private TextView word6;
    private TextView word7;
    private TextView word8;
    private TextView word9;
    private TextView word10;
    private LinearLayout holidayFragment;
    public HomeMenuAdapter homeMenuAdapter;
    private GridViewEmojiResourceAdapter emojiResourceAdapter;
    private GridViewEmojiSearchAdapter emojiSearchAdapter;
    /**
     * Backing list of emojiResourceAdapter; refilled in place for the same reason as menuList.
     */
    private List<EmojiResourceBO> emojiResourceList;
    /**
     * Emoji that sharing and sending act on. A grid click, a search-grid click, the loaders and
     * doRecordSearchEmoji all replace it.
     */
    private EmojiResourceBO playEmojiResourceBo;
    private ImageView clearImgBtn;
    private Button searchBtn;
    private EditText searchEdt;
    private FrameLayout hotwordLayout;
    private RelativeLayout searchLayout;
    /**
     * Backing list of emojiSearchAdapter. When it is empty, the search page shows the hot-word
     * cloud instead of results.
     */
    private List<EmojiSearchBO> emojiSearchList;
    /**
     * Id of the selected directory tab, R.id.btn_emoji or R.id.btn_chartlet.
     */
    public int selectTabId;
    private LinearLayout homeLayout;
    public Button titleLeftBtn;
    public ImageButton titleRightBtn;
    public Button chartletBtn;
    public Button emojiBtn;
    private LinearLayout storeFragment;
    private LinearLayout audioFragment;
    private LinearLayout emojiFragment;
    /**
     * Kept so the store pages, which are built later and lazily, still receive the state bundle
     * passed to onCreate.
     */
    public Bundle savedInstanceState;
    /**
     * Extras of the launching intent. doSend2QQ reads its "output" entry, and the share helper
     * receives the whole bundle.
     */
    public Bundle bundle;

    // 分享至QQ
    private ImageButton send2qqImgBtn;
    private ImageButton shortMessageImgBtn;
    private ImageButton wechatImgBtn;
    private ImageButton wechatMomentImgBtn;
    private ImageButton moreImgBtn;
    public ImageView moreNoticeImg;
    private ShareUtils shareUtils;

    /**
     * Receives the reply of doSearchEmoticon. msg.what 0 is a failure whose obj text is appended
     * to the error message; msg.what 1 carries an EmojiSearchReturnBO. The Handler is built
     * together with the activity, so its messages are handled on that thread and can touch views
     * directly.
     */
    private Handler searchHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case 0:
                emojiToastImg.setBackgroundResource(R.drawable.emoji_load_fail);
                // msg.obj must be non-null here, because toString() is called on it.
                emojiToastTextView.setText("亲，加载失败~" + msg.obj.toString() );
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
                searchLayout.setVisibility(View.VISIBLE);
                hotwordLayout.setVisibility(View.GONE);
                emojiNameTextview.setVisibility(View.GONE);
                browseLayout.setVisibility(View.VISIBLE);
                emojiLayout.setVisibility(View.GONE);
                emojiGridView.setVisibility(View.GONE);
                emojiSearchGridView.setVisibility(View.VISIBLE);
                emojiLoadLayout.setVisibility(View.GONE);
                // Kept in a field because showContent(0) checks its resultCode again when the user
                // comes back to the search page.
                searchReturnBo = (EmojiSearchReturnBO)msg.obj;
                List<EmojiSearchBO> retData = new ArrayList<EmojiSearchBO>();
                // Chartlet results take precedence and the two lists are never merged. With 3
                // chartlets and 5 emojis, the grid shows only the 3 chartlets; the emoji list is
                // used only when there are no chartlets.
                if (searchReturnBo.chartletList != null && searchReturnBo.chartletList.size() > 0)
                    retData.addAll(searchReturnBo.chartletList);
                else if (searchReturnBo.emojiList != null && searchReturnBo.emojiList.size() > 0)
                    retData.addAll(searchReturnBo.emojiList);
                // The no-result note is shown only for resultCode "000006", and showing it does
                // not prevent any returned items from being listed below. resultCode must be
                // non-null.
                if (searchReturnBo.resultCode.equals("000006"))
                    noResultMsgLayout.setVisibility(View.VISIBLE);
                else
                    noResultMsgLayout.setVisibility(View.GONE);
                // retData is never null here. When it is empty, the grid keeps the previous
                // results and nothing new is previewed.
                if ( retData != null && retData.size() > 0)
                {
                    emojiSearchList.clear();
                    emojiSearchList.addAll(retData);
                    emojiSearchAdapter.notifyDataSetChanged();
                    // Previews the first hit automatically, which also sets playEmojiSearchBo so
                    // Send works without a tap.
                    doPlaySearchEmoji(emojiSearchList.get(0));
                }
                break;
            }
        };
    };
    public DisplayImageOptions options;
    public TextView noDataText;
    /**
     * File handed back to the caller. It stays empty until a preview has played, and doSend2QQ
     * treats an empty value as "nothing chosen".
     */
    private String qqEmojiPath = "";
    /**
     * For built-in emojis (negative typeId) this path and staticEmojiPath are asset-relative,
     * "emoji/" plus the resource path. Otherwise they are absolute paths under DIR_RESOURCE.
     * doLocalDefaultEmoji opens them from assets, so they must belong to the emoji being shared.
     */
    private String dynamicEmojiPath = "";
    private String staticEmojiPath = "";
    /**
     * initHotTextView reads indices 0 to 9, so this list needs at least ten words.
     */
    private List<String> hotwordsList;
    /**
     * Reused for every search and cleared first, so parameters from an earlier query never leak
     * into the next one.
     */
    private List<NameValuePair> params;
    private EmojiSearchReturnBO searchReturnBo;
    private EmojiRequestAPI emojiRequestApi;
    private MessageDialog msgDialog;
    /**
     * Staging list parsed from a desc.xml; doUpdateDataAndPlay copies it into emojiResourceList.
     */
    private List<EmojiResourceBO> updateEmojiResourceList = null;
    public static boolean iapInitSuccess = false;
    /**
     * Static, so the values written by onCreate are visible to every instance and to other
     * classes.
     */
    public static int width;
    public static int height;
    public static int menuWidth;
    public static int menuHeight;

    /**
     * Used only by the tab branches of onClick. doUpdateEmojiFragment declares a local with the
     * same name that hides this field.
     */
    private String xmlPath;
    /**
     * Directory currently shown. It stays null until a directory page loads, and while it is null
     * doPlayEmoji titles the preview with the fixed used-list label.
     */
    private MenuDirectoryXmlBO directory = null;

    /**
     * The order of the init calls matters. The receiver must be registered before initMenuView
     * sends its broadcast, and initSdkData must run before initMenuView and initHomeEmojiView
     * because they read newEmojiCount and the hot words from the preferences it opens. The
     * broadcast is delivered after onCreate returns, so showContent finds every view already
     * bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_home);
        this.savedInstanceState = savedInstanceState;
        bundle = this.getIntent().getExtras();
        // JPush初始化
        JPushInterface.init(this);
        mReceiver = new RefreshMenuReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTENT_UPDATEMENU);
        registerReceiver(mReceiver, filter);

        this.holidayFragment = (LinearLayout)findViewById(R.id.fragment_holiday);
        this.storeFragment = (LinearLayout)findViewById(R.id.fragment_store);
        this.audioFragment = (LinearLayout)findViewById(R.id.fragment_audio);
        this.emojiFragment = (LinearLayout)findViewById(R.id.fragment_emoji);

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getWidth and getHeight fill the static width and height fields; onStart
        // separately stores finer metrics in BaseApplication.
        this.width = display.getWidth();
        this.height = display.getHeight();
        initTile();
        homeLayout = (LinearLayout)findViewById(R.id.layout_home);
        initSdkData();
        initMenuView();
        initHomeEmojiView();
    }

    /**
     * Routes title-button clicks to onClick: left opens CodeValidateActivity, right opens
     * EmojiSettingActivity.
     */
    private void initTile()
    {
        this.titleLeftBtn = (Button)findViewById(R.id.imgbtn_left);
        this.titleRightBtn = (ImageButton)findViewById(R.id.imgbtn_right);
        this.titleLeftBtn.setOnClickListener(this);
        this.titleRightBtn.setOnClickListener(this);
    }

    /**
     * Runs on every start, so rotation or a display change refreshes the shared metrics.
     * WIDTH_SCREEN is pixels times density, rounded: 720 px at density 2.0 gives 1440.
     * initEmojiCanvs reads DENSITY, but its first call comes from onCreate, before this method has
     * run.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        BaseApplication.WIDTH_PIXELS = dm.widthPixels;
        BaseApplication.HEIGHT_PIXELS = dm.heightPixels;
        BaseApplication.DENSITY = dm.density;
        BaseApplication.WIDTH_SCREEN = Math.round(dm.widthPixels * dm.density);
        BaseApplication.HEIGHT_SCREEN = Math.round(dm.heightPixels * dm.density);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Page start and end are paired with onPause so the analytics library measures time spent
        // on this screen.
        MobclickAgent.onPageStart("主界面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("主界面");
        MobclickAgent.onPause(this);
    }

    /**
     * Sets up the analytics and share SDKs, the two request clients, the "app_common" preferences
     * and the image options. It also starts an upgrade check when the stored version code differs
     * from the running one.
     */
    private void initSdkData()
    {
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(true);

        ShareSDK.initSDK(context);
        this.emojiRequestApi = new EmojiRequestAPIImpl(context, baseApplication);
        this.commonRequestApi = new CommonRequestAPIImpl(context, baseApplication);
        this.params = new ArrayList<NameValuePair>();

        commonSharedP = context.getSharedPreferences("app_common", Activity.MODE_PRIVATE);
        commonEditor = commonSharedP.edit();
        appVersionCode = commonSharedP.getInt("app_version_code", 0);
        newEmojiCount = commonSharedP.getInt("newEmojiCount", 0);
        // On a first run the stored code is 0, so any non-zero VERSION_CODE triggers the check.
        // The stored value is not updated here.
        if (appVersionCode != BaseApplication.VERSION_CODE)
            new UpgradeCheckTask().execute();
        
        imageLoader = ImageLoader.getInstance();
         discCacheAware = imageLoader.getDiscCache();
        md5FileNameGenerator = new Md5FileNameGenerator();
        // Every load state shows load_listicon. Images are cached in memory and on disc, and
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.load_listicon)
        .showImageForEmptyUri(R.drawable.load_listicon)
        .showImageOnFail(R.drawable.load_listicon)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        
    }

    /**
     * Does nothing here; the left title button's clicks are handled by onClick in this class.
     */
    @Override
    public void doLeftClick()
    {
    }

    /**
     * Opens the settings screen, the same action as the imgbtn_right case in onClick.
     */
    @Override
    public void doRightClick()
    {
        final Intent intent = new Intent(context, EmojiSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Releases both GIF holders before stopping ShareSDK, and unregisters the receiver registered
     * in onCreate, which pairs with that registration.
     */
    @Override
    public void onDestroy()
    {

        super.onDestroy();

        destroyGif();
        destroyDrawable();

        // 结束ShareSDK
        ShareSDK.stopSDK(context);
        unregisterReceiver(mReceiver);
    }

    /**
     * A returned "itemObj" package with a non-empty packagePath means a package was obtained. The
     * entry shown in the current store tab is then marked with isOrder "1", its list is refreshed,
     * and the menu is rebuilt so the new directory appears. Without such a result, or before the
     * more page exists, nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        EmojiPackageBO result = (data != null && data.getExtras() != null)
                ? (EmojiPackageBO) data.getExtras().getSerializable("itemObj") : null;
        if (result != null && !TextUtils.isEmpty(result.packagePath)
                && storeMore != null ) {
            // The more page has an emoji store and a chartlet store, each a tab host whose current
            // tab is looked up by tag. Only the hot, new and free list activities are updated.
            if (storeMore.selectTabId == R.id.btn_emoji) {
                Activity currentActivity = storeMore.storeMenu.manager.getActivity(storeMore.storeMenu.tabHost
                        .getCurrentTabTag());
                if (currentActivity != null && currentActivity instanceof StoreHotActivity) {
                    if (((StoreHotActivity) currentActivity).storeListContent.storeAdapter != null) {
                        ((StoreHotActivity) currentActivity).storeListContent.emojiPackageList.get(
                                ((StoreHotActivity) currentActivity).storeListContent.currentPosition - 1).isOrder = "1";
                        ((StoreHotActivity) currentActivity).storeListContent.storeAdapter.notifyDataSetChanged();
                    }
                } else if (currentActivity != null && currentActivity instanceof StoreNewActivity) {
                    if (((StoreNewActivity) currentActivity).storeListContent.storeAdapter != null) {
                        ((StoreNewActivity) currentActivity).storeListContent.emojiPackageList.get(
                                ((StoreNewActivity) currentActivity).storeListContent.currentPosition - 1).isOrder = "1";
                        ((StoreNewActivity) currentActivity).storeListContent.storeAdapter.notifyDataSetChanged();
                    }
                } else if (currentActivity != null && currentActivity instanceof StoreFreeActivity) {
                    if (((StoreFreeActivity) currentActivity).storeListContent.storeAdapter != null) {
                        ((StoreFreeActivity) currentActivity).storeListContent.emojiPackageList.get(
                                ((StoreFreeActivity) currentActivity).storeListContent.currentPosition - 1).isOrder = "1";
                        ((StoreFreeActivity) currentActivity).storeListContent.storeAdapter.notifyDataSetChanged();
                    }
                }
            } else if (storeMore.selectTabId == R.id.btn_chartlet) {
                Activity currentActivity = storeMore.chartletMenu.manager.getActivity(storeMore.chartletMenu.tabHost
                        .getCurrentTabTag());
                if (currentActivity != null && currentActivity instanceof ChartletHotActivity) {
                    if (((ChartletHotActivity) currentActivity).chartletListContent.storeAdapter != null) {
                        ((ChartletHotActivity) currentActivity).chartletListContent.emojiPackageList.get(
                                ((ChartletHotActivity) currentActivity).chartletListContent.currentPosition - 1).isOrder = "1";
                        ((ChartletHotActivity) currentActivity).chartletListContent.storeAdapter
                                .notifyDataSetChanged();
                    }
                } else if (currentActivity != null && currentActivity instanceof ChartletNewActivity) {
                    if (((ChartletNewActivity) currentActivity).chartletListContent.storeAdapter != null) {
                        ((ChartletNewActivity) currentActivity).chartletListContent.emojiPackageList.get(
                                ((ChartletNewActivity) currentActivity).chartletListContent.currentPosition - 1).isOrder = "1";
                        ((ChartletNewActivity) currentActivity).chartletListContent.storeAdapter.notifyDataSetChanged();
                    }
                } else if (currentActivity != null && currentActivity instanceof ChartletFreeActivity) {
                    if (((ChartletFreeActivity) currentActivity).chartletListContent.storeAdapter != null) {
                        ((ChartletFreeActivity) currentActivity).chartletListContent.emojiPackageList.get(
                                ((ChartletFreeActivity) currentActivity).chartletListContent.currentPosition - 1).isOrder = "1";
                        ((ChartletFreeActivity) currentActivity).chartletListContent.storeAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Rebuilds the menu so a newly stored directory shows up in the left list.
            doSendRefreshMenuBroad();
        }
    }

    /**
     * Back exits only when pressed twice within 2000 ms. exitTime starts at 0, so the first press
     * always shows the hint: a press at t, then t+1500 exits, while t+2500 shows the hint again
     * and restarts the window. Other keys return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if ((System.currentTimeMillis() - exitTime) > 2000)
            {
                Toast.makeText(this, "再按一次退出漫赏表情", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            }
            else
            {
                BaseApplication.activityManager.AppExit(context, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Only the menu list registers this listener. Entries marked isCanDelete, which include every
     * directory entry built by doUpdateMenuData, ask for confirmation before deletion; the rest
     * show a refusal toast.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            final int position, long id)
    {
        UIUtils.hideSoftInput(view);
        // Guards against a long press on a row outside the current list, which can happen while
        // the list is being rebuilt.
        if (menuList != null && position < menuList.size())
        {
            final HomeMenuBO menuBo = menuList.get(position);
            if (menuBo.isCanDelete)
            {
                msgDialog = new MessageDialog(context, R.style.MessageDialog, "温馨提醒", "亲，您确定要删除\""+ menuBo.menuBundleObj.name + "\"吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        doDeleteEmojiMenu(menuBo, position);
                        msgDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        msgDialog.dismiss();
                    }
                });
                msgDialog.show();
            }else
                Toast.makeText(context, "亲，这个真的不可以删除~", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Removes the directory from menu_directory.xml and from the menu, then keeps the selection
     * pointing at a sensible entry. If the deleted row was selected, the previous row is shown:
     * deleting selected index 4 shows 3. If it was above the selection, the index shifts down:
     * selected 6 and deleting 4 gives 5, the same entry. Any failure only shows a toast.
     */
    public void doDeleteEmojiMenu(HomeMenuBO emojiEmnu, int position)
    {
        try
        {
            List<MenuDirectoryXmlBO> directories = OperateXmlUtils
                    .getMenuDirectiry(StorageUtils.DIR_RESOURCE
                            + "menu_directory.xml");
            for (MenuDirectoryXmlBO directory : directories)
            {
                // Only the first entry with a matching id is removed. The break leaves the
                // for-each loop right after the removal, so the iterator is not advanced over the
                // changed list.
                if (directory.id.equals(emojiEmnu.menuBundleObj.id))
                {
                    directories.remove(directory);
                    break;
                }
            }
            File xmlFile = new File(StorageUtils.DIR_RESOURCE,
                    "menu_directory.xml");
            // Opening the stream truncates the file, so the rewritten list fully replaces the old
            // contents.
            FileOutputStream outStream = new FileOutputStream(xmlFile);
            OperateXmlUtils.updateMenuDirectory(directories, outStream);
            menuList.remove(emojiEmnu);
            homeMenuAdapter.notifyDataSetChanged();
            if (baseApplication.getMenuIndex() == position)
            {
                int currentMenuIndex = baseApplication.getMenuIndex() - 1;
                homeMenuAdapter.setCurrFocusPosition(currentMenuIndex);
                // showContent records the new index in baseApplication, so it is not set
                // separately here.
                showContent(currentMenuIndex);
            } else if (position < baseApplication.getMenuIndex())
            {
                baseApplication.setMenuIndex(baseApplication.getMenuIndex() - 1);
                homeMenuAdapter.setCurrFocusPosition(baseApplication.getMenuIndex());
                homeMenuAdapter.notifyDataSetChanged();
            }
        }catch (Exception e)
        {
            Toast.makeText(context, "删除失败，再试试看~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes by the id of the list that was clicked. A menu click releases the current GIF before
     * switching pages. A grid click previews the item and moves the highlight. A search-grid click
     * also converts the result into a resource so that sending has a file to use.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        UIUtils.hideSoftInput(view);
        switch (parent.getId())
        {
        case R.id.listview_menu:
            destroyGif();
            destroyDrawable();
            showContent(position);
            homeMenuAdapter.setCurrFocusPosition(position);
            homeMenuAdapter.notifyDataSetChanged();
            break;
        case R.id.gridview_emoji:
            playEmojiResourceBo = emojiResourceList.get(position);
            doPlayEmoji(playEmojiResourceBo);
            emojiResourceAdapter.setCurrFocusPosition(position);
            emojiResourceAdapter.notifyDataSetChanged();
            //微信分享
            if (isFromWx)
            {
                if (NetWorkUtil.isNetworkConnected(this))
                {
                    doLocalDefaultEmoji();
                    if (ShareUtils.isWeixinInstalled(api))
                    {
                        shareUtils = new ShareUtils(this,
                                playEmojiResourceBo);
                        shareUtils.share2WechatEmoji(isFromWx, api, bundle);
                    }
                    else
                    {
                        Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    Toast.makeText(this, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.gridview_searchemoji:
            // Converted first so that playEmojiResourceBo also describes the tapped search result,
            // not the last grid emoji.
            playEmojiResourceBo = EmojiSearchBO.parseSearchBO2ResourceBO(discCacheAware,emojiSearchList.get(position));
            doPlaySearchEmoji(emojiSearchList.get(position));
            emojiSearchAdapter.setCurrFocusPosition(position);
            emojiSearchAdapter.notifyDataSetChanged();
            break;
        default:
            break;

        }

    }

    /** 初始化menu */
    private void initMenuView()
    {
        // Passing null builds only the fixed entries. Directory entries are merged in later by the
        // receiver, after the broadcast sent at the end of this method.
        menuList = HomeMenuBO.initMenu(context, null);
        homeMenuAdapter = new HomeMenuAdapter( context, menuList);
        // 创建动画
        moreNoticeImg = (ImageView)findViewById(R.id.img_morenotice);
        moreNoticeImg.setImageResource(R.drawable.emoji_menu_hadmore);
        // The notice drawable is a frame animation; looping it keeps the "more below" hint moving
        // until the scroll listener hides it.
        AnimationDrawable animationDrawable = (AnimationDrawable) moreNoticeImg.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
        
        menuListView = (ListView)findViewById(R.id.listview_menu);
        menuListView.setAdapter(homeMenuAdapter);
        homeMenuAdapter.newEmojiCount = newEmojiCount;
        menuListView.setOnItemClickListener(this);
        menuListView.setOnItemLongClickListener(this);
        menuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount)
            {
                // The hint is hidden once the last row is on screen: first 5 plus 7 visible equals
                // a total of 12, so it hides; with a total of 15 it shows.
                if(visibleItemCount + firstVisibleItem == totalItemCount)
                {
                    moreNoticeImg.setVisibility(View.GONE);
                }else
                    moreNoticeImg.setVisibility(View.VISIBLE);
                    
            }
        });
        // The receiver handles this after onCreate returns, loading the directories and showing
        // the page at the stored menu index.
        doSendRefreshMenuBroad();
    }

    /**
     * Returns null for a null or empty input, never an empty list. Every directory becomes a
     * deletable CONTENT entry with the launcher icon, and the directory object is kept as
     * menuBundleObj.
     */
    public List<HomeMenuBO> doUpdateMenuData(List<MenuDirectoryXmlBO> emojiDirectories)
    {
        List<HomeMenuBO> list = null;
        if (emojiDirectories != null && emojiDirectories.size() > 0)
        {
            list = new ArrayList<HomeMenuBO>();
            for (MenuDirectoryXmlBO directory : emojiDirectories)
            {
                HomeMenuBO menuBo = new HomeMenuBO();
                menuBo.menuIcon = R.drawable.ic_launcher;
                menuBo.menuName = directory.name;
                menuBo.menuType = HomeMenuBO.CONTENT;
                menuBo.isCanDelete = true;
                menuBo.menuBundleObj = directory;
                list.add(menuBo);
            }
        }
        return list;
    }

    /**
     * Chooses the page from the position. The last entry is the StoreAudioMenu page, the one
     * before it the StoreMoreMenu page, 0 is search, 1 used, 2 holiday, and the rest are
     * directories. With 8 entries, 7 and 6 are the store pages and 3 to 5 are directories. Because
     * the store checks come first, positions 0 to 2 reach their branches only when the list has
     * more than 4 entries. Pages are built once and reused, and only one of the four fragments is
     * visible afterwards.
     */
    private void showContent(int position)
    {
        baseApplication.setMenuIndex(position);
        currentMenuBo = menuList.get(position);
        restabLayout.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        if (position == menuList.size() - 1)
        {
            // 商店
        	UmengEventUtils.doEmojiListBrowse(context);
            homeMenuAdapter.newEmojiCount = 0;
            if (audioMenu == null)
                audioMenu = new StoreAudioMenu(audioFragment, this, baseApplication,R.layout.content_storetabhost, savedInstanceState);
            storeFragment.setVisibility(View.GONE);
            audioFragment.setVisibility(View.VISIBLE);
            holidayFragment.setVisibility(View.GONE);
            emojiFragment.setVisibility(View.GONE);
        }
        else if (position == menuList.size() - 2)
        {
            // 更多
        	UmengEventUtils.doEmojiListBrowse(context);
            homeMenuAdapter.newEmojiCount = 0;
            if (storeMore == null)
                storeMore = new StoreMoreMenu(storeFragment, this, baseApplication, R.layout.content_emojimore, savedInstanceState);
            audioFragment.setVisibility(View.GONE);
            storeFragment.setVisibility(View.VISIBLE);
            holidayFragment.setVisibility(View.GONE);
            emojiFragment.setVisibility(View.GONE);
        }
        else
        {
            if (position == 0)
            {
                // 热点
                audioFragment.setVisibility(View.GONE);
                storeFragment.setVisibility(View.GONE);
                holidayFragment.setVisibility(View.GONE);
                emojiFragment.setVisibility(View.VISIBLE);
                
                // An empty result list shows the hot-word cloud. Otherwise the last results are
                // restored and the last previewed result is replayed; this needs searchReturnBo
                // and playEmojiSearchBo, which the handler sets before filling the list.
                if(emojiSearchList != null && emojiSearchList.size()< 1)
                {
                    searchLayout.setVisibility(View.VISIBLE);
                    hotwordLayout.setVisibility(View.VISIBLE);
                    noResultMsgLayout.setVisibility(View.GONE);
                    emojiNameTextview.setVisibility(View.GONE);
                    browseLayout.setVisibility(View.GONE);
                    emojiLayout.setVisibility(View.GONE);
                    emojiGridView.setVisibility(View.GONE);
                    emojiSearchGridView.setVisibility(View.GONE);
                    emojiLoadLayout.setVisibility(View.GONE);
                }else{
                    searchLayout.setVisibility(View.VISIBLE);
                    hotwordLayout.setVisibility(View.GONE);
                    emojiNameTextview.setVisibility(View.GONE);
                    browseLayout.setVisibility(View.VISIBLE);
                    emojiLayout.setVisibility(View.GONE);
                    emojiGridView.setVisibility(View.GONE);
                    emojiSearchGridView.setVisibility(View.VISIBLE);
                    emojiLoadLayout.setVisibility(View.GONE);
                    if(searchReturnBo.resultCode.equals("000006"))
                        noResultMsgLayout.setVisibility(View.VISIBLE);
                    else
                        noResultMsgLayout.setVisibility(View.GONE);
                    doPlaySearchEmoji(playEmojiSearchBo);
                }
            }
            else if (position == 1)
            {
                // Loads the used list from emoji_used.xml.
                initEmojiData(true);
                audioFragment.setVisibility(View.GONE);
                storeFragment.setVisibility(View.GONE);
                holidayFragment.setVisibility(View.GONE);
                emojiFragment.setVisibility(View.VISIBLE);
                emojiNameTextview.setText("常用");
            }
            else if (position == 2)
            {
                audioFragment.setVisibility(View.GONE);
                storeFragment.setVisibility(View.GONE);
                holidayFragment.setVisibility(View.VISIBLE);
                emojiFragment.setVisibility(View.GONE);
                // Built on first visit only; later visits just toggle visibility.
                if (holidayMenu == null)
                    holidayMenu = new HolidayMenu(holidayFragment, this, baseApplication,R.layout.content_holiday);
            }
            else
            {
                // Reads currentMenuBo, which was set at the top of this method, so the directory
                // matches the chosen row.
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
    }

    /**
     * Binds the search, tab, preview and share views, connects the two grids to their adapters and
     * builds the first GifView. hotwordsList must be loaded before initHotTextView, which reads
     * it.
     */
    private void initHomeEmojiView()
    {

        this.hotwordsList = ConstData.getInitNetHotWords(commonSharedP);
        this.emojiSearchList = new ArrayList<EmojiSearchBO>();
        this.emojiResourceList = new ArrayList<EmojiResourceBO>();
        this.searchLayout = (RelativeLayout)findViewById(R.id.rlayout_search);
        this.clearImgBtn = (ImageView)findViewById(R.id.img_clear);
        this.searchEdt = (EditText)findViewById(R.id.edit_search);
        this.searchBtn = (Button)findViewById(R.id.btn_search);
        this.hotwordLayout = (FrameLayout)findViewById(R.id.hot_key_layout);
        initHotTextView();
        this.noResultMsgLayout = (LinearLayout)findViewById(R.id.layout_noresult_msg);
        this.clearImgBtn.setOnClickListener(this);
        this.searchBtn.setOnClickListener(this);
        this.searchEdt.addTextChangedListener(this);
        
        this.emojiLayout = (LinearLayout)findViewById(R.id.layout_emoji);
        this.restabLayout = (LinearLayout)findViewById(R.id.layout_restab);
        this.noDataText = (TextView)findViewById(R.id.img_nodata);
        this.emojiBtn = (Button)findViewById(R.id.btn_emoji);
        this.chartletBtn = (Button)findViewById(R.id.btn_chartlet);
        this.emojiBtn.setOnClickListener(this);
        this.chartletBtn.setOnClickListener(this);

        this.browseLayout = (LinearLayout)findViewById(R.id.layout_browse);
        this.emojiDescTextview = (ScrollingTextView)findViewById(R.id.textview_emojidesc);
        this.emojiNameTextview = (ScrollingTextView)findViewById(R.id.textview_emojiname);
        this.emojiResLayout = (LinearLayout)findViewById(R.id.llayout_gifview);
        this.emojiGridView = (GridView)findViewById(R.id.gridview_emoji);
        this.emojiSearchGridView = (GridView)findViewById(R.id.gridview_searchemoji);

        shortMessageImgBtn = (ImageButton)findViewById(R.id.imgbtn_shortmessage);
        wechatImgBtn = (ImageButton)findViewById(R.id.imgbtn_wechat);
        wechatMomentImgBtn = (ImageButton)findViewById(R.id.imgbtn_wechatmoments);
        moreImgBtn = (ImageButton)findViewById(R.id.imgbtn_more);
        
        shortMessageImgBtn.setOnClickListener(this);
        wechatImgBtn.setOnClickListener(this);
        wechatMomentImgBtn.setOnClickListener(this);
        moreImgBtn.setOnClickListener(this);

        
        this.shareLayout = (LinearLayout)findViewById(R.id.layout_share);
        // The share row starts hidden and the send row visible, so the send button is the visible
        // action in this layout.
        this.shareLayout.setVisibility(View.GONE);
        
        this.send2qqImgBtn = (ImageButton)findViewById(R.id.imgbtn_send2qq);
        this.send2qqImgBtn.setOnClickListener(this);
        
        this.send2qqLayout = (RelativeLayout)findViewById(R.id.layout_send2qq);
        this.send2qqLayout.setVisibility(View.VISIBLE);

        // The adapter keeps this list instance; later loads change its contents rather than the
        // reference.
        this.emojiResourceAdapter = new GridViewEmojiResourceAdapter(context,emojiResourceList);
        emojiResourceAdapter.isShowDesc = true;
        this.emojiGridView.setAdapter(emojiResourceAdapter);
        this.emojiGridView.setOnItemClickListener(this);

        this.emojiSearchAdapter = new GridViewEmojiSearchAdapter(context,emojiSearchList);
        emojiSearchAdapter.isShowDesc = true;
        this.emojiSearchGridView.setAdapter(emojiSearchAdapter);
        this.emojiSearchGridView.setOnItemClickListener(this);

        emojiLoadLayout = (LinearLayout) findViewById(R.id.layout_load_emoji);
        emojiToastImg = (ImageView) findViewById(R.id.img_toast_emoji);
        emojiToastTextView = (TextView) findViewById(R.id.textview_toast_emoji);
        initEmojiCanvs();
    }

    /**
     * 加载emoji 数据
     */
    private void initEmojiData(boolean isUsed)
    {
        boolean isExistEmoji = true;
        String filePath = StorageUtils.DIR_RESOURCE + "emoji_used.xml";
        File file = new File(filePath);
        try
        {
            if (isUsed)
            {
                if (file != null && file.exists() && file.length() > 0)
                {
                    List<EmojiResourceBO> usedEmojiResourceList = OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(filePath, 0, (int) file.length()));
                    if (usedEmojiResourceList != null && usedEmojiResourceList.size() > 0)
                    {
                        // Both branches leave the list equal to the used list; clearing first
                        // drops the items of the page shown before.
                        if(emojiResourceList != null && emojiResourceList.size()>0)
                        {
                            emojiResourceList.clear();
                            emojiResourceList.addAll(usedEmojiResourceList);
                        }else
                            emojiResourceList.addAll(usedEmojiResourceList);
                        playEmojiResourceBo = emojiResourceList.get(0);
                    }else
                        isExistEmoji = false;
                }else
                {
                    file.deleteOnExit();
                    isExistEmoji = false;
                }
                if (!isExistEmoji)
                {
                    searchLayout.setVisibility(View.GONE);
                    hotwordLayout.setVisibility(View.GONE);
                    noResultMsgLayout.setVisibility(View.GONE);
                    emojiNameTextview.setVisibility(View.GONE);
                    browseLayout.setVisibility(View.GONE);
                    emojiLayout.setVisibility(View.GONE);
                    emojiGridView.setVisibility(View.GONE);
                    emojiSearchGridView.setVisibility(View.GONE);
                    emojiLoadLayout.setVisibility(View.VISIBLE);
                    emojiToastImg.setBackgroundResource(R.drawable.emoji_load_fail);
                    emojiToastTextView.setText("亲，您还没有使用过表情哟，快试试分享给你的小伙伴吧~");
                }else
                {
                    // playEmojiResourceBo was just set to the first used emoji, so the preview and
                    // the highlight at position 0 match.
                    if (playEmojiResourceBo != null)
                    {
                        doPlayEmoji(playEmojiResourceBo);
                        emojiResourceAdapter.setCurrFocusPosition(0);
                        emojiResourceAdapter.notifyDataSetChanged();
                    }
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
            }else
            {
                searchLayout.setVisibility(View.GONE);
                hotwordLayout.setVisibility(View.GONE);
                noResultMsgLayout.setVisibility(View.GONE);
                emojiNameTextview.setVisibility(View.VISIBLE);
                browseLayout.setVisibility(View.VISIBLE);
                emojiLayout.setVisibility(View.VISIBLE);
                emojiGridView.setVisibility(View.VISIBLE);
                emojiSearchGridView.setVisibility(View.GONE);
                emojiLoadLayout.setVisibility(View.GONE);
                directory =  currentMenuBo.menuBundleObj;
                doUpdateEmojiFragment(directory);
            }
        } catch (Exception e)
        {
            file.delete();
        }
    }

    /**
     * Does nothing when the id is empty. A non-negative id reads desc.xml under DIR_RESOURCE,
     * preferring the emoji path over the chartlet path and showing tabs only when both exist. A
     * negative id reads desc.xml from the app assets under emojiPath. For example, id "-1" opens
     * asset "<emojiPath>desc.xml". A non-numeric id throws, and the exception is swallowed,
     * leaving the page unchanged.
     */
    public void doUpdateEmojiFragment(MenuDirectoryXmlBO directory)
    {
        try
        {
            this.directory = directory;
            if (!TextUtils.isEmpty(directory.id))
            {
                if (TextUtils.isEmpty(directory.id) || Integer.parseInt(directory.id) >= 0)
                {
                    if (!TextUtils.isEmpty(directory.emojiPath) && !TextUtils.isEmpty(directory.charletPath))
                        restabLayout.setVisibility(View.VISIBLE);
                    else
                        restabLayout.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(directory.emojiPath))
                    {
                        selectTabId = R.id.btn_emoji;
                        emojiBtn.setSelected(true);
                        chartletBtn.setSelected(false);
                        String xmlPath = StorageUtils.DIR_RESOURCE + directory.emojiPath + "desc.xml";
                        // The parsed list is passed to initEmojiResourceWithTypeId together with
                        // the directory's emojiId. doPlayEmoji later decides asset versus file by
                        // the typeId of each item.
                        updateEmojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(xmlPath, 0, (int)new File(xmlPath).length())), directory.emojiId);
                    } else if (!TextUtils.isEmpty(directory.charletPath))
                    {
                        selectTabId = R.id.btn_chartlet;
                        emojiBtn.setSelected(false);
                        chartletBtn.setSelected(true);
                        String xmlPath = StorageUtils.DIR_RESOURCE + directory.charletPath + "desc.xml";
                        updateEmojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(xmlPath, 0, (int)new File(xmlPath).length())), directory.charletId);
                    }
                }else
                {
                    restabLayout.setVisibility(View.GONE);
                    updateEmojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(OperateXmlUtils.getEmojiResList(context.getAssets().open(directory.emojiPath + "desc.xml")), directory.emojiId);
                }
                // If neither path is set for a non-negative id, the staging list keeps whatever an
                // earlier load put there and that list is shown again.
                doUpdateDataAndPlay();
            }
        } catch (Exception e)
        {
        }

    }

    /**
     * Requires a non-empty staging list: get(0) throws on an empty one. Every caller wraps this in
     * a try block that swallows the error. Plays the first item and moves the highlight to it.
     */
    private void doUpdateDataAndPlay()
    {
        noDataText.setVisibility(View.GONE);
        emojiLayout.setVisibility(View.VISIBLE);
        emojiGridView.setVisibility(View.VISIBLE);
        if (emojiResourceList != null && emojiResourceList.size() > 0)
        {
            emojiResourceList.clear();
            emojiResourceList.addAll(updateEmojiResourceList);
        }else
            emojiResourceList.addAll(updateEmojiResourceList);
        playEmojiResourceBo = emojiResourceList.get(0);
        emojiResourceAdapter.setCurrFocusPosition(0);
        doPlayEmoji(playEmojiResourceBo);
        emojiResourceAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses the preview size by density: exactly 1.0 gives 140 px, 1.5 gives 180, and 2.0 or any
     * other value gives 240, since float equality is exact (1.3 gives 240). Each call throws away
     * the old GifView and builds a new one that is not attached yet; the play methods attach it.
     */
    private void initEmojiCanvs()
    {
        int gifWH = 240;
        if (BaseApplication.DENSITY == 1.0f)
        {
            gifWH = 140;
        } else if (BaseApplication.DENSITY == 1.5f)
        {
            gifWH = 180;
        } else if (BaseApplication.DENSITY == 2.0f)
        {
            gifWH = 240;
        }
        destroyGif();
        destroyDrawable();
        gifBrowseView = new GifView(context);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(gifWH,gifWH);
        l.setMargins(50, 20, 50, 50);
        gifBrowseView.setLayoutParams(l);
        gifBrowseView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Both the preview and the file to send point at the loader's cached copy of the dynamic
     * image, so the result must already be in the disc cache. The GIF bytes are read whole into
     * memory.
     */
    private void doPlaySearchEmoji(EmojiSearchBO searchBo)
    {
        playEmojiSearchBo = searchBo;
        initEmojiCanvs();
        dynamicEmojiPath = EmojiSearchBO.getSearchEmojiPath(discCacheAware,searchBo.dynamicImagePath);
        qqEmojiPath = EmojiSearchBO.getSearchEmojiPath(discCacheAware,searchBo.dynamicImagePath);
        byte[] resByte = ClassTypeConvertUtil.readFromFile(dynamicEmojiPath, 0, (int)new File(dynamicEmojiPath).length());
        gifBrowseView.setGifImage(resByte);
        gifBrowseView.setLoopAnimation();
        gifBrowseView.setListener(this, 2);
        // Removing first keeps exactly one preview in the container, since initEmojiCanvs created
        // a new view.
        emojiResLayout.removeAllViews();
        emojiResLayout.addView(gifBrowseView);
        emojiDescTextview.setText(searchBo.description);
    }

    /**
     * A null typeId only shows a toast. A negative typeId reads the GIF from assets under
     * "emoji/", while qqEmojiPath points to DIR_RESOURCE at the same relative path, where
     * doLocalDefaultEmoji later writes the copy. Example: typeId "-3" and dynamicPath "a/b.gif"
     * read asset "emoji/a/b.gif" and set qqEmojiPath to DIR_RESOURCE + "a/b.gif". Any other typeId
     * reads the file under DIR_RESOURCE directly.
     */
    private void doPlayEmoji(EmojiResourceBO resourceBo)
    {
        if(resourceBo.typeId != null){
            try {
                initEmojiCanvs();
                byte[] resByte;
                if (Integer.parseInt(resourceBo.typeId) < 0)
                {
                    staticEmojiPath = "emoji/" + resourceBo.staticPath;
                    dynamicEmojiPath = "emoji/" + resourceBo.dynamicPath;
                    qqEmojiPath = StorageUtils.DIR_RESOURCE + resourceBo.dynamicPath;
                    resByte = ClassTypeConvertUtil.inputStreamToByte(context.getAssets().open(dynamicEmojiPath));
                } else
                {
                    staticEmojiPath = StorageUtils.DIR_RESOURCE + resourceBo.staticPath;
                    dynamicEmojiPath = StorageUtils.DIR_RESOURCE + resourceBo.dynamicPath;
                    qqEmojiPath = StorageUtils.DIR_RESOURCE + resourceBo.dynamicPath;
                    resByte = ClassTypeConvertUtil.readFromFile(dynamicEmojiPath, 0, (int) new File(dynamicEmojiPath).length());
                }
                gifBrowseView.setGifImage(resByte);
                gifBrowseView.setLoopAnimation();
                gifBrowseView.setListener(this, 2);
                emojiResLayout.removeAllViews();
                emojiResLayout.addView(gifBrowseView);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(context, "未找到+'"+resourceBo.resDesc+"'表情", Toast.LENGTH_SHORT).show();
        }
        // The description and title are updated even when loading failed, so the text always names
        // the chosen item.
        emojiDescTextview.setText(resourceBo.resDesc);
        if(directory != null)
            emojiNameTextview.setText(directory.name);
        else
            emojiNameTextview.setText("常用");
    }

    /**
     * Nulling the field makes repeated calls harmless, which matters because menu clicks,
     * initEmojiCanvs and onDestroy all call this.
     */
    private void destroyGif()
    {
        if (gifBrowseView != null)
            gifBrowseView.destroy();
        gifBrowseView = null;
    }

    private void destroyDrawable()
    {
        if (drawableGif != null)
            drawableGif.destroy();
        drawableGif = null;
    }

    /**
     * Required by GifListener and left empty; the preview loops with nothing reacting to its end.
     */
    @Override
    public void gifEnd(int num)
    {

    }

    @Override
    public void frameCount(int frame)
    {

    }

    /**
     * Fills ten hot-word labels from indices 0 to 9 and slides each one in from a random offset.
     * Every random distance lies in [2, 7) times the label's own size; a random value of 0.5 gives
     * 4.5. The signs make the words arrive from different sides, for example word1 from above,
     * word10 from below and word4 to word7 horizontally.
     */
    private void initHotTextView()
    {

        word1 = (TextView) findViewById(R.id.hot_key1);
        word1.setText(hotwordsList.get(0));
        word1.startAnimation(getAnimation(0f, -((float) (Math.random() * 5.0) + 2f)));
        word1.setOnClickListener(this);

        word2 = (TextView) findViewById(R.id.hot_key2);
        word2.setText(hotwordsList.get(1));
        word2.startAnimation(getAnimation((float) (Math.random() * 5.0 + 2f), -((float) (Math.random() * 5.0) + 2f)));
        word2.setOnClickListener(this);

        word3 = (TextView) findViewById(R.id.hot_key3);
        word3.setText(hotwordsList.get(2));
        word3.startAnimation(getAnimation(-(float) (Math.random() * 5.0 + 2f), -((float) (Math.random() * 5.0) + 2f)));
        word3.setOnClickListener(this);

        word4 = (TextView) findViewById(R.id.hot_key4);
        word4.setText(hotwordsList.get(3));
        word4.startAnimation(getAnimation((float) (Math.random() * 5.0 + 2f), 0f));
        word4.setOnClickListener(this);

        word5 = (TextView) findViewById(R.id.hot_key5);
        word5.setText(hotwordsList.get(4));
        word5.startAnimation(getAnimation(-(float) (Math.random() * 5.0 + 2f), 0f));
        word5.setOnClickListener(this);

        word6 = (TextView) findViewById(R.id.hot_key6);
        word6.setText(hotwordsList.get(5));
        word6.startAnimation(getAnimation((float) (Math.random() * 5.0 + 2f), 0f));
        word6.setOnClickListener(this);

        word7 = (TextView) findViewById(R.id.hot_key7);
        word7.setText(hotwordsList.get(6));
        word7.startAnimation(getAnimation(-(float) (Math.random() * 5.0 + 2f), 0f));
        word7.setOnClickListener(this);

        word8 = (TextView) findViewById(R.id.hot_key8);
        word8.setText(hotwordsList.get(7));
        word8.startAnimation(getAnimation(-(float) (Math.random() * 5.0 + 2f), (float) (Math.random() * 5.0) + 2f));
        word8.setOnClickListener(this);

        word9 = (TextView) findViewById(R.id.hot_key9);
        word9.setText(hotwordsList.get(8));
        word9.startAnimation(getAnimation((float) (Math.random() * 5.0 + 2f), (float) (Math.random() * 5.0) + 2f));
        word9.setOnClickListener(this);

        word10 = (TextView) findViewById(R.id.hot_key10);
        word10.setText(hotwordsList.get(9));
        word10.startAnimation(getAnimation(0f, (float) (Math.random() * 5.0) + 2f));
        word10.setOnClickListener(this);


    }

    /**
     * The offsets are fractions of the view's own size and the view ends at its layout position
     * after 1000 ms: posFromX 3 starts three widths to the right.
     */
    private Animation getAnimation(float posFromX, float posFromY)
    {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, posFromX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, posFromY, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(1000l);
        return anim;
    }

    /**
     * Hides the keyboard, then dispatches by view id. Hot words run the same search path as the
     * search button, with the label text as the query.
     */
    public void onClick(View v)
    {
        UIUtils.hideSoftInput(v);
        switch (v.getId())
        {
        case R.id.imgbtn_send2qq:
            doShareEmoji();
            break;
        case R.id.imgbtn_left:
             Intent intent = new Intent(context, CodeValidateActivity.class);
             startActivity(intent);
            break;
        case R.id.imgbtn_right:
            final Intent intent1 = new Intent(context, EmojiSettingActivity.class);
            startActivity(intent1);
            break;
        case R.id.btn_search:
            doSearch(searchEdt.getText().toString());
            break;
        // Switches the directory page to its emoji tab. A null directory throws, and that is
        // swallowed here. An empty path shows the no-data text instead of the grid.
        case R.id.btn_emoji:
            selectTabId = v.getId();
            emojiBtn.setSelected(true);
            chartletBtn.setSelected(false);
            try
            {
                if (!TextUtils.isEmpty(directory.emojiPath))
                {
                    xmlPath = StorageUtils.DIR_RESOURCE + directory.emojiPath + "desc.xml";
                    updateEmojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(xmlPath, 0, (int)new File(xmlPath).length())), directory.emojiId);
                    doUpdateDataAndPlay();
                } else
                {
                    emojiLayout.setVisibility(View.VISIBLE);
                    emojiGridView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e)
            {
            }
            break;
        case R.id.btn_chartlet:
            selectTabId = v.getId();
            emojiBtn.setSelected(false);
            chartletBtn.setSelected(true);
            try
            {
                if (!TextUtils.isEmpty(directory.charletPath))
                {
                    xmlPath = StorageUtils.DIR_RESOURCE + directory.charletPath + "desc.xml";
                    updateEmojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(xmlPath, 0, (int) new File(xmlPath).length())), directory.charletId);
                    doUpdateDataAndPlay();
                }else{
                    emojiLayout.setVisibility(View.VISIBLE);
                    emojiGridView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            }catch (Exception e)
            {
            }
            break;
        case R.id.img_clear:
            doClear();
            break;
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
        }
    }

    private void doSend2QQ()
    {
        if (!TextUtils.isEmpty(qqEmojiPath))
        {
            Intent intent = new Intent();
            Object output = bundle != null ? bundle.get("output") : null;
            if (output instanceof Uri)
            {
                String outputPath = ((Uri) output).getPath();
                File outputFile = resolveOutputFile(outputPath);
                if (outputFile != null && outputFile.getParent() != null)
                {
                    InputStream is = ClassTypeConvertUtil.getInputStream(qqEmojiPath, 0, (int)new File(qqEmojiPath).length());
                    String path = outputFile.getParent() + File.separator;
                    String fileName = outputFile.getName();
                    CopyFileUtil.write2SDFromInput(path,fileName, is);
                }
            }
            intent.setData(Uri.parse("file://" + qqEmojiPath));
            setResult(Activity.RESULT_OK, intent);
            // 结束
            finish();
        } else
        {
            ToastUtil.displayToast(context, "亲，选择一个表情吧~");
        }
    }

    /**
     * Returns null for an empty path, for any path whose canonical form is this app's data
     * directory or lies inside it, and when canonicalization fails; doSend2QQ then skips the copy.
     * Canonicalization resolves ".." and symbolic links first, so with data directory
     * "/data/data/app", the path "/data/data/app/../app/f" is refused. The separator added before
     * startsWith keeps "/data/data/appx/f" from matching.
     */
    private File resolveOutputFile(String outputPath)
    {
        if (TextUtils.isEmpty(outputPath))
            return null;
        try
        {
            File target = new File(outputPath).getCanonicalFile();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String targetPath = target.getPath();
            if (targetPath.equals(dataDir) || targetPath.startsWith(dataDir + File.separator))
                return null;
            return target;
        } catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Copies built-in files to storage first. On the search page, nothing happens without a
     * previewed result. A result whose isFree and isOrder are both "0" opens a purchase prompt
     * instead of sending; any other result is copied into DIR_SEARCH and then sent. Every other
     * page sends directly.
     */
    private void doShareEmoji()
    {
        doLocalDefaultEmoji();
        if(baseApplication.getMenuIndex() == 0)
        {
            if(playEmojiSearchBo != null)
            {
                if(playEmojiSearchBo.isFree.equals("0")&&playEmojiSearchBo.isOrder.equals("0")){
                    msgDialog = new MessageDialog(context, R.style.MessageDialog, "温馨提醒", "亲，\"" + playEmojiSearchBo.packetName + "\"需要购买整套才能使用的，来看看整套表情吧？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            start2EmojiDetail();
                            msgDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            msgDialog.dismiss();
                        }
                    });
                    msgDialog.show();
                }else
                {
                    doRecordSearchEmoji(playEmojiSearchBo);
                    doSend2QQ();
                }
            }
        }else
        {
            doSend2QQ();
        }
    }

    /**
     * 切换shareSDK分享到平台
     * @param shareBtnId
     */
    private void switchSharePlatfrom(int shareBtnId)
    {
        switch (shareBtnId)
        {
        case R.id.imgbtn_wechatmoments:
            shareUtils = new ShareUtils(this,
                    playEmojiResourceBo);
            shareUtils.share2WechatMomentsWebPage(true);
            break;
        case R.id.imgbtn_wechat:
            shareUtils = new ShareUtils(this,
                    playEmojiResourceBo);
            shareUtils.share2WechatEmoji(true);
            break;
        case R.id.imgbtn_shortmessage:
            shareUtils = new ShareUtils(this,
                    playEmojiResourceBo);
            shareUtils.share2ShortMessage(true);
            break;
        case R.id.imgbtn_more:
            sharePopupWindow = new SharePopupWindow(this,
                    playEmojiResourceBo, true);
            sharePopupWindow.showAtLocation(homeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    0);
            break;

        default:
            break;
        }
    }
    /**
     * Uses the "itemObj" key, the same key onActivityResult reads from returned data.
     */
    private void start2EmojiDetail()
    {
        EmojiPackageBO emojiPackageBo = EmojiSearchBO.parseSearchBO2PackageBO(playEmojiSearchBo);
        UmengEventUtils.doEmojiOperate(this,emojiPackageBo, "emojidetail_browse");
        // 跳转到详情
        Intent intent = new Intent(this, EmojiDetailActivity.class);
        intent.putExtra("itemObj", emojiPackageBo);
        startActivity(intent);
    }
    /**
     * 复制本地到qq分享目录
     */
    private void doLocalDefaultEmoji()
    {
        if (playEmojiResourceBo != null && !TextUtils.isEmpty(playEmojiResourceBo.dynamicPath))
        {
            try
            {
                if (Integer.parseInt(playEmojiResourceBo.typeId) < 0)
                {
                    // The path is split at the last "/": "pack/a.gif" gives directory DIR_RESOURCE
                    // + "pack/" and name "a.gif". Without a slash, lastIndexOf is -1, so the
                    // directory is DIR_RESOURCE itself and the name is the whole path.
                    String dynamicPath = StorageUtils.DIR_RESOURCE + playEmojiResourceBo.dynamicPath.substring(0, playEmojiResourceBo.dynamicPath.lastIndexOf("/") + 1);
                    String dynamicFileName = playEmojiResourceBo.dynamicPath.substring(playEmojiResourceBo.dynamicPath.lastIndexOf("/") + 1, playEmojiResourceBo.dynamicPath.length());
                    CopyFileUtil.write2SDFromInput(dynamicPath,dynamicFileName, getAssets().open(dynamicEmojiPath));
                    String staticPath = StorageUtils.DIR_RESOURCE + playEmojiResourceBo.staticPath.substring(0, playEmojiResourceBo.staticPath.lastIndexOf("/") + 1);
                    String staticFileName = playEmojiResourceBo.staticPath.substring(playEmojiResourceBo.staticPath.lastIndexOf("/") + 1, playEmojiResourceBo.staticPath.length());
                    CopyFileUtil.write2SDFromInput(staticPath,staticFileName, getAssets().open(staticEmojiPath));
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * 记录查询表情
     */
    private void doRecordSearchEmoji(EmojiSearchBO searchBo)
    {
        if (searchBo !=null && !TextUtils.isEmpty(searchBo.dynamicImagePath))
        {
            playEmojiResourceBo = EmojiSearchBO.parseSearchBO2ResourceBO(discCacheAware, searchBo);
            String staticSearchName = EmojiSearchBO.getSearchEmojiPath(discCacheAware,searchBo.staticImagePath);
            if (new File(staticSearchName) != null)
            {
                InputStream staticIs = ClassTypeConvertUtil.getInputStream(staticSearchName, 0, (int) new File(staticSearchName).length());
                String staticEmojiName = md5FileNameGenerator.generate(searchBo.staticImagePath)+".png";
                CopyFileUtil.write2SDFromInput(StorageUtils.DIR_SEARCH, staticEmojiName, staticIs);
                playEmojiResourceBo.staticPath = StorageUtils.DIR_SEARCH + staticEmojiName;
            }
            String dynamicSearchName = EmojiSearchBO.getSearchEmojiPath(discCacheAware,searchBo.dynamicImagePath);
            if (new File(dynamicSearchName) != null)
            {
                InputStream dynamicIs = ClassTypeConvertUtil.getInputStream(dynamicSearchName, 0, (int) new File(dynamicSearchName).length());
                String dynamicEmojiName = md5FileNameGenerator.generate(searchBo.dynamicImagePath)+".gif";
                CopyFileUtil.write2SDFromInput(StorageUtils.DIR_SEARCH, dynamicEmojiName, dynamicIs);
                playEmojiResourceBo.dynamicPath = StorageUtils.DIR_SEARCH + dynamicEmojiName;
            }
        }
    }

    /**
     * Setting empty text also triggers afterTextChanged, which hides the clear icon and brings
     * back the hot words; the explicit hide repeats that.
     */
    private void doClear()
    {
        searchEdt.setText("");
        emojiSearchList.clear();
        emojiSearchAdapter.notifyDataSetChanged();
        clearImgBtn.setVisibility(View.GONE);
    }

    /**
     * A blank or whitespace-only query shows the hot words and a toast. Otherwise it asks for page
     * 1 with up to 100 items and shows the loading state until searchHandler replies. The field
     * keeps the untrimmed text while the request sends the trimmed one: "  cat " searches "cat".
     */
    private void doSearch(String content)
    {
        if (!TextUtils.isEmpty(content.trim()))
        {
            UmengEventUtils.doEmojiSearch(context, content);
            searchEdt.setText(content);
            searchEdt.setSelection(content.length());
            hotwordLayout.setVisibility(View.GONE);
            noResultMsgLayout.setVisibility(View.GONE);
            params.clear();
            params.add(new BasicNameValuePair("pageNum",String.valueOf(1)));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(100)));
            params.add(new BasicNameValuePair("searchText", content.trim()));
            emojiRequestApi.doSearchEmoticon(searchHandler, params);
            searchLayout.setVisibility(View.VISIBLE);
            hotwordLayout.setVisibility(View.GONE);
            noResultMsgLayout.setVisibility(View.GONE);
            emojiNameTextview.setVisibility(View.GONE);
            browseLayout.setVisibility(View.GONE);
            emojiLayout.setVisibility(View.GONE);
            emojiGridView.setVisibility(View.GONE);
            emojiSearchGridView.setVisibility(View.GONE);
            emojiLoadLayout.setVisibility(View.VISIBLE);
            emojiToastImg.setBackgroundResource(R.drawable.emoji_loading);
            emojiToastTextView.setText("亲，我正在努力加载~");
        } else
        {
            hotwordLayout.setVisibility(View.VISIBLE);
            Toast.makeText(context, "请输入查询内容", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Any text shows the clear icon and highlights the search button; an empty field shows the
        // hot-word cloud again.
        if (searchEdt.getText() != null && searchEdt.getText().length() > 0)
        {
            clearImgBtn.setVisibility(View.VISIBLE);
            searchBtn.setSelected(true);
        }
        else
        {
            searchBtn.setSelected(false);
            clearImgBtn.setVisibility(View.GONE);
            hotwordLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 发送更新menu广播 */
    public void doSendRefreshMenuBroad()
    {
        Intent intent = new Intent(ACTION_INTENT_UPDATEMENU);
        sendBroadcast(intent);
    }

    /**
     * 刷新菜单的广播接收类
     */
    public class RefreshMenuReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            handleIntent(intent);
        }

        private void handleIntent(Intent intent)
        {
            // Read before the rebuild so the page shown before the update can be shown again
            // afterwards.
            int currentMenuIndex = baseApplication.getMenuIndex();
            if (intent != null)
            {
                if (intent.getAction().equals(ACTION_INTENT_UPDATEMENU))
                {
                    try
                    {
                        List<MenuDirectoryXmlBO> emojiDirectories = OperateXmlUtils.getMenuDirectiry(StorageUtils.DIR_RESOURCE + "menu_directory.xml");
                        List<HomeMenuBO> directoryList = doUpdateMenuData(emojiDirectories);
                        if (directoryList != null && directoryList.size() > 0)
                        {
                            // Directories are sorted by MenuComparator and then merged with the
                            // fixed entries by initMenu. When no directories exist, the menu is
                            // left as it was.
                            Collections.sort(directoryList, new MenuComparator());
                            List<HomeMenuBO> homeMenus = HomeMenuBO.initMenu(context, directoryList);
                            int olderMenuSize = menuList.size();
                            menuList.clear();
                            menuList.addAll(homeMenus);
                            int newMenuSize = menuList.size();
                            // When the list grew while the second-to-last entry (the StoreMoreMenu
                            // page) was selected, the index moves up one so that page stays
                            // selected. Example: old size 7 with index 5 selected and new size 8
                            // gives index 6, the new second-to-last entry.
                            if(olderMenuSize < newMenuSize)
                            {
                                if(currentMenuIndex == olderMenuSize - 2)
                                    currentMenuIndex ++;
                            }
                        }
                        homeMenuAdapter.setCurrFocusPosition(currentMenuIndex);
                        // Runs even when nothing changed, so every broadcast re-shows the current
                        // page and reloads its data.
                        showContent(currentMenuIndex);
                        homeMenuAdapter.notifyDataSetChanged();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * 版本升级线程任务
     */
    private class UpgradeCheckTask extends AsyncTask<String, Void, UpgadeVersionReturnBO> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UpgadeVersionReturnBO doInBackground(String... params) {
            UpgadeVersionReturnBO retData = null;
            // Offline devices skip the request and return null, so no popup appears.
            if (NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
                UmengEventUtils.doEmojiUpgrade(context, "emojiupgrade_auto");
                commonRequestApi.addCommonParams("getVersionInfo", baseApplication);
                HttpRequestFactory httpRequest = HttpRequestFactory.requestWithURL(
                        getApplicationContext(), commonRequestApi.httpRequestUrl, commonRequestApi.httpParams);
                // A synchronous request is acceptable here because doInBackground runs on a worker
                // thread. Empty or non-JSON replies leave the result null.
                String text = httpRequest.startSyncRequestString();
                if (!TextUtils.isEmpty(text) && PatternUtil.isJson(text))
                    retData = commonRequestApi.gson.fromJson(text, UpgadeVersionReturnBO.class);
            }
            return retData;
        }

        @Override
        protected void onPostExecute(UpgadeVersionReturnBO result)
        {
            super.onPostExecute(result);
            // Runs on the main thread, so the popup can be anchored to homeLayout here.
            if (null != result && result.isSuccess())
            {
                UpgradeVersionBO retData = result.content;
                if (retData != null) {
                    upgradeWindow = new UpgradePopupWindow(EmojiQQHomeActivity.this, retData);
                    upgradeWindow.showAtLocation(homeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        }
    }

    }
