/*
 * Shows a paged list of GIF templates that a server returns as JSON, and lets the user either play
 * a template or make their own version of it from a photo. downloadTask posts a page request on a
 * background thread. Replies come back through MyHandler to the HttpCallback methods at the end of
 * the class. resolveData parses each reply and posts the rows to handler, which replaces the list
 * for page 1 and appends later pages. pageIndex and oldIndex are shared by refresh, load-more and
 * rollback. Making a template first makes sure its files are present locally, downloading and
 * unzipping them with DownloadTask if needed. It then opens a dialog to pick a photo, and the
 * photo result is passed to the cropping screen.
 */
package cn.evnefen.msmf.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evnefen.msmf.activity.CuttingActivity;
import cn.evnefen.msmf.activity.GetPhotoActivity;
import cn.evnefen.msmf.activity.GifExampleShowActivity;
import cn.evnefen.msmf.adapter.MyMakeAdapter;
import cn.evnefen.msmf.adapter.ResGifGridAdapter;
import cn.evnefen.msmf.adapter.ResGifInf;
import cn.evnefen.msmf.adapter.ResGifInfList;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.jiekou.HttpCallback;
import cn.evnefen.msmf.ui.CircleProgressBar;
import cn.evnefen.msmf.ui.CornerListView1;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.HashMapToJson;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.LogUtil;
import cn.evnefen.msmf.util.MyHandler;
import cn.evnefen.msmf.util.SDcardUtils;
import cn.evnefen.msmf.util.StringUtils;
import cn.evnefen.msmf.util.ToastUtil;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The fragment is the listener for refresh, row buttons, item clicks and view clicks, so
 * onItemClick and onClick must tell their sources apart.
 */
public class GifFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ResGifGridAdapter.ItemWidgetClickListener, AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener, HttpCallback{
    /**
     * Message code that makes handler switch the wait panel to its retry state through loadFail.
     */
    public static final int DOWN_LOAD_END = 1024;
    /** 列表数据 */
    private PullToRefreshListView mListView;
    /**
     * Template chosen by play or make; it is still read later, when the photo result arrives in
     * onActivityResult.
     */
    private ResGifInf makeResGif;
    /**
     * Intent extra key under which the chosen template is handed to the cropping screen.
     */
    public static final String RES_GIF_INF_EXTRA_NAME = "resGifInf";
    private Activity mActivity;
    private ResGifGridAdapter resGifGridAdapter;
    private View moreView;
    private ProgressBar pg;
    private ImageView footImg;
    private TextView textview;
    private ProgressBar waitPro;
    private ImageView waitImg;
    private TextView waitText;
    private View promptLayout;
    private LinearLayout downloadLayout;
    private CircleProgressBar progressBar;
    // 接收网络数据回调的Handler
    private MyHandler mHandler;
    /**
     * Photo-source dialog built in initDialog; it is null until onActivityCreated, hence the null
     * checks before show and dismiss.
     */
    private Dialog dialog;
    /** 请求页面 */
    private int pageIndex = 1; 
    /**
     * Page number saved just before preLoadMore advances pageIndex, so pageIndexdelete can restore
     * it.
     */
    private int oldIndex = 1; 
    /**
     * Endpoint that receives the paged list requests built in downloadTask.
     */
    private static final String URL = "http://203.0.113.10:8090/msmfci/getResourcesGifInfoList";
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building Intents, the dialog and the adapters; it is set before onCreateView,
        // so initView can use it.
        this.mActivity = activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    private void initDialog() {
        dialog = new Dialog(mActivity, R.style.bgTransparent);
        dialog.getWindow().setContentView(R.layout.my_make);
        dialog.setCanceledOnTouchOutside(false);// 触摸屏幕不会自动消失的方法
        CornerListView1 listView1 = (CornerListView1)dialog.findViewById(R.id.make_lists);
        MyMakeAdapter myAdapter=new MyMakeAdapter(mActivity);
        listView1.setAdapter(myAdapter); 
        // The fragment also handles clicks on the main list, so onItemClick reacts only when the
        // parent is this dialog's list.
        listView1.setOnItemClickListener(this);
        dialog.findViewById(R.id.make_cancal_btn).setOnClickListener(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_gif, null);
        initView(contentView, inflater);
        // The handler is created after initView, so the views that the callbacks touch already
        // exist when replies arrive.
        mHandler = new MyHandler(getActivity());
        mHandler.setHttpDataListener(this);
        return contentView;
    }
    
    /**
     * 初始化View
     * 参数：View contentView对象, LayoutInflater inflater对象
     * 返回值：无
     */
    public void initView(View contentView, LayoutInflater inflater) {
        // pulltoRefreshListView
        mListView = (PullToRefreshListView)contentView.findViewById(R.id.pull_refresh_list);
        // 加载提示面板
        promptLayout = contentView.findViewById(R.id.dialog_layout);
        
        // 加载等待提示
        waitImg = (ImageView)contentView.findViewById(R.id.wait_img);
        waitText = (TextView)contentView.findViewById(R.id.wait_text);
        waitPro = (ProgressBar)contentView.findViewById(R.id.wait_progressBar);
        waitImg.setOnClickListener(this);
        
        // 添加下载Layout
        downloadLayout = (LinearLayout)contentView.findViewById(R.id.download_layout);
        downloadLayout.setOnClickListener(this);
        progressBar = (CircleProgressBar)contentView.findViewById(R.id.progress_bar);
        // The prompt panel shows its spinner until the first page arrives and handler hides the
        // panel.
        preLoad();

        moreView = inflater.inflate(R.layout.view_list_no_connect, null);
        moreView.setOnClickListener(this);
        pg = (ProgressBar)moreView.findViewById(R.id.footer_loading);
        textview = (TextView)moreView.findViewById(R.id.footview_text);
        footImg = (ImageView)moreView.findViewById(R.id.footer_img);

        // Footer row for load-more status; whether pg is visible doubles as the "load-more in
        // progress" flag read by onLastItemVisible, loadMore, loadEnd and loadError.
        mListView.getRefreshableView().addFooterView(moreView);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
       mListView.setOnItemClickListener(this);
       
       
        // Passing this as the widget listener routes each row's buttons to play and make.
        resGifGridAdapter = new ResGifGridAdapter(mActivity, this);
        mListView.setAdapter(resGifGridAdapter);
        resGifGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        initDialog();
        // The first page is requested with the cache allowed and no forced refresh, so cached data
        // can fill the list through onCache.
        downloadTask(true,false);
    }
    public void addHotCount(String id){
        // Without mounted external storage only a toast is shown and no count is sent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("resourcesGifID", id);
            map1.put("osType", "0");
            
            final String content = HashMapToJson.hashMapToJson(map1);
            
            // The post runs on its own thread to keep network work off the main thread; its result
            // is not read.
            new Thread(new Runnable() {
                  @Override
                  public void run() {
                      HttpClientUtil.doPost("http://203.0.113.10:8090/msmfci/addResourcesGifHotValue", content.getBytes(), getActivity(), 1);
                  }
            }).start();
        } else {
            ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
        }
    }
    
    /**
     * 下载网络数据
     * 参数：boolean isNeedCache:是否使用缓存, boolean isForceRefresh:是否强制刷新
     * 返回值：无
     */
    public void downloadTask(boolean isNeedCache, boolean isForceRefresh) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The page number is read from pageIndex at call time, so callers set it first:
            // pull-down and retry reset it to 1, and preLoadMore increments it.
            map.put("page", pageIndex);
            map.put("rows", String.valueOf(20));
            map.put("gifTitle", "");
            map.put("gifSummary", "");
            map.put("gifTypeID", ""); 
            map.put("headerOfCounts", "");
            map.put("osType", "0");
            
            final String content = HashMapToJson.hashMapToJson(map);
            // The request runs off the main thread; its outcome arrives through mHandler at
            // onCache, onFinishloading, onUpdateData or onFailed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpClientUtil.doPostWithCache(URL, content.getBytes(), getActivity(), mHandler, isNeedCache, isForceRefresh);
                }
            }).start();
        } else {
            ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
        }
    }
    
    /**
     * 更换数据模型
     * 参数：String resultData:解析的基本字符串
     * 返回值：ResGifInfList
     */
    private ResGifInfList changeData(String resultData) {
        // UPPER_CAMEL_CASE maps a Java field such as rows to the JSON key "Rows", and
        // setVersion(1.0) skips fields marked @Since above 1.0; pretty printing and complex map
        // keys affect only serialization.
        Gson gson = new GsonBuilder()
        .enableComplexMapKeySerialization()
        .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
        .setPrettyPrinting()
        .setVersion(1.0)
        .create();
        ResGifInfList reResGifInfList = gson.fromJson(resultData, ResGifInfList.class);
        return reResGifInfList;
    }
    /**
     * 解析返回数据并通知列表更新
     * @param resultData
     */
    private void resolveData(String resultData) {
        // Three outcomes: non-empty rows go to handler, an empty row list shows "no more", and
        // missing data shows the load-failed state.
        if (FileUtil.isDataExsit(resultData)) {
            ResGifInfList reResGifInfList = changeData(resultData); 
            List<ResGifInf> resGifInfs = reResGifInfList.getRows();
            if (resGifInfs != null && !resGifInfs.isEmpty()) {
                Message msg = Message.obtain();
                // Using the page number as the message code lets handler tell a first page (1,
                // replace) from later pages; for example, pageIndex 3 gives what = 3, which the
                // default branch appends.
                msg.what = pageIndex;
                msg.obj = resGifInfs;
                handler.sendMessage(msg);
            } else {
                loadEnd(1);
            }
        } else {
            loadEnd(2);
        }
        // Ends the pull indicator in every branch, including the two loadEnd paths.
        mListView.onRefreshComplete();
    }
    
    /**
     * 处理handler的信息 
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // Runs on the thread that created the handler and dispatches on msg.what: 1 replaces the
        // list, DOWN_LOAD_END shows the retry state, and any other page number appends.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
             // 下拉刷新完成
                case 0:
                    // Only stops the pull-to-refresh indicator.
                    mListView.onRefreshComplete();
                    break;
                // 加载成功
                case 1:
                    // Hiding the prompt panel also turns on pull-down and load-more, because both
                    // check that it is GONE.
                    promptLayout.setVisibility(View.GONE);
                    mListView.onRefreshComplete();
                    loadMore();
                    List<ResGifInf> resGifInfs = (List<ResGifInf>)msg.obj;
                    resGifGridAdapter.setGifInfs(resGifInfs);
                    resGifGridAdapter.notifyDataSetChanged();
                    break;
                case DOWN_LOAD_END: // 上拉数据加载请求结束
                    loadFail();
                    break;
                // Pages 2 and up are added after the rows already shown.
                default:
                    mListView.onRefreshComplete();
                    loadMore();
                    List<ResGifInf> resGifInfs1 = (List<ResGifInf>)msg.obj;
                    resGifGridAdapter.addMoreGifInfs(resGifInfs1);
                    resGifGridAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void play(int position) {
        makeResGif = resGifGridAdapter.getItem(position);
        // The hot count is sent in the background before the preview opens, and it does not wait
        // for the reply.
        addHotCount(String.valueOf(makeResGif.getResourcesGifID()));
        Intent intent = new Intent(mActivity, GifExampleShowActivity.class);
        intent.putExtra("intent_type", 0);
        intent.putExtra("gif_res", makeResGif);
        startActivity(intent);
    }

    @Override
    public void make(int position) {
        // No template is selected unless SDcardUtils reports a usable card.
        if (SDcardUtils.selectCard()) {
            makeResGif = resGifGridAdapter.getItem(position);
            beforeMake();
        } else {
            ToastUtil.showMessage(mActivity, "检测不到sd卡，请插入sd卡后重试");
        }
    }
    /**
     * 制作之前，先判断本地是否又模板，再决定是从网络下载资源，还是直接制作
     */
    private void beforeMake() {
        // A template counts as local only when both code.gif and code.xml exist in the
        // Path.GIF_RES folder named after its code.
        String resCode = makeResGif.getResourcesGifCode();
        File localFile = new File(Path.GIF_RES, resCode);
        File gifFile = new File(localFile, resCode+".gif");
        File xmlFile = new File(localFile, resCode+".xml");
        if (gifFile.exists() && xmlFile.exists()) {
            if (dialog != null) {
                dialog.show();
            }
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            // Type 1 downloads a zip and extracts it under Path.GIF_RES_1; on success
            // DownloadTask.onPostExecute shows the dialog, so the user continues from there.
            new DownloadTask(StringUtils.addHostToUrl(makeResGif.getGifUrl()), makeResGif.getResourcesGifCode(), 1).execute();
        }
        
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks from the main list also land here and are ignored by this check.
        if (dialog == null || parent != dialog.findViewById(R.id.make_lists)) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Position 0 takes a photo and 1 picks from the album; both use request code 0, and
        // onActivityResult handles the returned image.
        switch(position){
        /**拍照*/
        case 0:
            Intent take = new Intent(mActivity,GetPhotoActivity.class);
            take.putExtra("getPhotoWay", 0);
            startActivityForResult(take, 0);
            break;
        /**从相册选择*/
        case 1:
            Intent pick = new Intent(mActivity,GetPhotoActivity.class);
            pick.putExtra("getPhotoWay", 1);
            startActivityForResult(pick, 0);
            break;
        }
    }
    @Override
    public void onClick(View view) {
        // Two click sources are handled: the dialog's cancel button and the wait panel's retry
        // image.
        if (view.getId() == R.id.make_cancal_btn) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (waitImg == view) {
            // Retry starts again from page 1 with a forced refresh and brings back the waiting
            // spinner.
            pageIndex = 1;
            downloadTask(true, true);
            preLoad();
        }
    }
    
    /**
     * 取得照片后跳转到CuttingActivity界面进行裁剪
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    
        // Only result code 111 with data is acted on; any other result, such as a cancel, does
        // nothing.
        if (resultCode == 111 && data!=null) {
            try {
                Uri mPhotoUri = data.getData();
                if (mPhotoUri != null) {
                    Intent itent  = new Intent(mActivity, CuttingActivity.class);
                    itent.setData(mPhotoUri);
                    itent.putExtra("intent_type", 1);
                    // Carries the template chosen in make to the cropping screen together with the
                    // photo Uri.
                    itent.putExtra(RES_GIF_INF_EXTRA_NAME, makeResGif);
                    startActivity(itent);
                }
            } catch (Exception e) {
                // Any failure while reading the result is reported with a toast instead of opening
                // the cropper.
                ToastUtil.showMessage(mActivity, R.string.get_photo_faild_toast_text);
            }
        }
    }
    
    /**
     * 下拉刷新数据
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down is ignored while the prompt panel is visible, that is, before the first page
        // has been shown.
        if (promptLayout.getVisibility()==View.GONE) {
            pageIndex = 1;
            downloadTask(true, true);
        }
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLastItemVisible() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A visible footer spinner means a load-more is already running, so no second request
            // is sent; none is sent during a refresh either.
            if (pg.getVisibility() == View.GONE) {
                if (!mListView.isRefreshing()) {
                    // 预加载更多数据
                    preLoadMore();
                }
            }
        } else {
            ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
        }
    }
    
    public void pageIndexdelete(){
        // Undoes a failed page advance. For example, pageIndex 4 with oldIndex 3 becomes 3. When
        // pageIndex is 1, after a refresh or retry, it takes oldIndex, so a refresh that fails
        // after the user reached page 3 leaves pageIndex at 3.
        if (pageIndex >= 2) {
            pageIndex--;
        }else if(pageIndex==1){
            pageIndex=oldIndex;
        }
    }
    
    /**
     * 没有更多数据的加载提示
     */
    public void loadEnd(int type) {
        mListView.onRefreshComplete();
        // A visible footer spinner means a load-more failed, so the footer shows the message;
        // otherwise the first-page panel switches to retry.
        if (pg.getVisibility() == View.VISIBLE) {
            // Type 1 means the server returned no rows; type 2 means no usable data.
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
            loadFail();
        }
        // Rolls back the pageIndex increment made by preLoadMore, so the next scroll asks for the
        // same page again.
        pageIndexdelete();
    }
    
    /**
     * 正在加载更多数据
     */
    public void loadMore() {
        // Stops the footer spinner after a successful page and shows the "load more" text.
        if (pg.getVisibility() == View.VISIBLE) {
            pg.setVisibility(View.GONE);
            footImg.setVisibility(View.GONE);
            textview.setText(R.string.loading_more);
            textview.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 加载错误
     */
    public void loadError() {
        // Network failure: ends the refresh, rolls back the page number, then reports in the
        // footer or in the prompt panel, like loadEnd(2).
        mListView.onRefreshComplete();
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

    /**
     * 预加载更多数据
     */
    public void preLoadMore() {
        // Runs only after the first page is shown, that is, when the prompt panel is GONE.
        if (promptLayout.getVisibility()==View.GONE) {
            moreView.setVisibility(View.VISIBLE);
            pg.setVisibility(View.VISIBLE);
            textview.setVisibility(View.VISIBLE);
            footImg.setVisibility(View.GONE);
            textview.setText(R.string.load_loading);
            oldIndex=pageIndex;
            // Example: on page 2, oldIndex becomes 2 and pageIndex becomes 3, and page 3 is
            // requested.
            pageIndex++;
            LogUtil.i("", "加载更多--->第"+pageIndex+"页");
            // Later pages skip the cache and always force a network request.
            downloadTask(false, true);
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
    /**
     * Downloads a template resource off the main thread, reports percent progress to progressBar,
     * and returns true on success.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Boolean>{
        private String downUrl;
        private String folderZipOutput;
        private String outPath;
        private File baseFolder;
        private int fileLength;
        private int downedFileLength = 0;
        private String downResCode;
        private int downType;
        public DownloadTask(String downUrl, String downResCode, int downType) {
            this.downUrl = downUrl;
            this.downResCode = downResCode;
            this.downType = downType;
            // Type 0 saves one GIF as GIF_RES_SAMPLE + code + ".gif"; type 1 extracts a zip under
            // GIF_RES_1. For any other type the paths stay null, and the download ends false.
            if (downType == 0) {
                folderZipOutput = Path.GIF_RES_SAMPLE;
                outPath = folderZipOutput + downResCode +".gif";
            } else if (1 == downType){
                folderZipOutput = Path.GIF_RES_1;
            }
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                URL myUrl = new URL(downUrl);
                HttpURLConnection httpconn = (HttpURLConnection) myUrl.openConnection();
                // Asking for identity encoding keeps the reported content length equal to the raw
                // byte count used for the percentage.
                httpconn.setRequestProperty("Accept-Encoding", "identity");
                httpconn.connect();
                // getContentLength returns -1 when the server sends no length, and progress is
                // then negative. A length of 0 makes the division throw, and the catch turns that
                // into false.
                fileLength = httpconn.getContentLength();
                InputStream is = myUrl.openStream();
                baseFolder =new File(folderZipOutput);
                // baseFolder must be set here, before any entry is resolved, because
                // resolveZipEntry compares against its canonical path.
                if (!baseFolder.exists() && !baseFolder.isDirectory()) {
                    baseFolder.mkdirs();
                }
                if (downType == 0) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    int count = 0;
                    FileOutputStream fout = new FileOutputStream(outPath);
                    // Each chunk passes through baos and is copied out, so bytes.length equals
                    // count for that read.
                    while ((count = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, count);
                        byte[] bytes = baos.toByteArray();
                        fout.write(bytes);
                        baos.reset();
                        downedFileLength += bytes.length;
                        // Example: 51200 bytes read of 204800 publishes 51200 * 100 / 204800 = 25.
                        publishProgress(downedFileLength * 100 / fileLength);
                    }
                    fout.close();
                    is.close();
                    return true;
                } else if (1 == downType){
                    // A folder named after the code is created under the base, but where each
                    // entry lands depends on the entry names, which are resolved against
                    // folderZipOutput.
                    File first = new File(baseFolder, downResCode);
                    if (!first.exists() && !first.isDirectory()) {
                        first.mkdirs();
                    }
                    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
                    ZipEntry zipEntry =null;
                    while ((zipEntry = zis.getNextEntry()) != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[2048];
                        int count = 0;
                        String zipEntryName = zipEntry.getName();
                        if (zipEntry.isDirectory()) {
                            // Directory entries are created only after resolveZipEntry accepts
                            // their path.
                            File zipEntryFolder = resolveZipEntry(zipEntryName);
                            if (!zipEntryFolder.isDirectory()) {
                                zipEntryFolder.mkdirs();
                            }
                        } else {
                            File outFile = resolveZipEntry(zipEntryName);
                            FileOutputStream fout = new FileOutputStream(outFile);
                            while ((count = zis.read(buffer)) != -1) {
                                baos.write(buffer, 0, count);
                                byte[] bytes = baos.toByteArray();
                                fout.write(bytes);
                                baos.reset();
                                downedFileLength += bytes.length;
                                // Counts extracted bytes against the downloaded length from the
                                // header.
                                publishProgress(downedFileLength * 100 / fileLength);
                            }
                            fout.close();
                            zis.closeEntry();
                        }
                    }
                    zis.close();
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }
        /**
         * Resolves an entry name under folderZipOutput and throws IOException if its canonical
         * path leaves the base folder.
         */
        private File resolveZipEntry(String zipEntryName) throws IOException {
            File target = new File(folderZipOutput + File.separator + zipEntryName);
            String basePath = baseFolder.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Adding the separator stops a sibling prefix from matching. For example, with base
            // /a/b, the entry "../bc/x" resolves to /a/bc/x, which does not start with "/a/b/", so
            // it throws.
            if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                throw new IOException("Zip entry outside target folder: " + zipEntryName);
            }
            return target;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread, so the progress view can be updated directly.
            progressBar.setProgress(values[0]);
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // The overlay is hidden on both success and failure.
            downloadLayout.setVisibility(View.GONE);
            if (result) {
                // After a successful template zip the photo-source dialog opens; a type 0 download
                // only hides the overlay.
                if (1 == downType){
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            } else {
                // Uses the application context, so the toast does not depend on the fragment still
                // being attached.
                ToastUtil.showMessage(MyApplication.getInstance(), "资源加载失败");
            }
        }
    }
    @Override
    public void onCache(String cache, long lastUpdate) {
        // Cached data goes through the same parsing path as a network reply.
        resolveData(cache);
        mListView.onRefreshComplete();
    }
    @Override
    public void onStartloading() {
        
    }
    @Override
    public void onFailed() {
        // Network failure: the footer or panel shows the error, and the page number is rolled
        // back.
        loadError();
    }
    @Override
    public void onFinishloading(String result, long lastUpdate) {
        // A finished network reply is parsed like cached data, replacing page 1 or appending later
        // pages.
        resolveData(result);
        mListView.onRefreshComplete();
    }
    @Override
    public void onUpdateData(String result, long lastUpdate) {
        // Updated data replaces or extends the list through the same path.
        resolveData(result);
        mListView.onRefreshComplete();
    }
}
