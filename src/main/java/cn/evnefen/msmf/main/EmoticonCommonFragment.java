/*
 * A list fragment shows emoticon strings and lets the user copy each one or share it. onCreate
 * sets up the HTTP handler and clipboard, onCreateView builds the list and its header, and
 * onActivityCreated fills the list from SymbolItem's static arrays chosen by pageType. The paging
 * code uses a page counter, a footer view and a full-screen wait overlay; it posts requests on a
 * worker thread, and results come back through the HttpCallback methods. The share dialog sends
 * the chosen text to QQ through ShareSDK, to the WX helpers, or to the system share chooser, and
 * ShareSDK results are turned into toasts through myHandler.
 */
package cn.evnefen.msmf.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.evnefen.msmf.adapter.EmoticonAdapter;
import cn.evnefen.msmf.adapter.EmoticonListItem;
import cn.evnefen.msmf.jiekou.HttpCallback;
import cn.evnefen.msmf.ui.ShareDialog;
import cn.evnefen.msmf.util.HashMapToJson;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.MyHandler;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.SymbolItem;
import cn.evnefen.msmf.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmoticonCommonFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> ,View.OnClickListener,PullToRefreshBase.OnLastItemVisibleListener,HttpCallback,EmoticonAdapter.ItemWidgetClickListener,PlatformActionListener{
	private PullToRefreshListView mListView;
	private EmoticonAdapter myAdapter;
	private View headView;
	private View contentView = null;
	private MyHandler mHandler;
	private String httpUrl = "";
	/**
	 * Page number sent in the next request; preLoadMore increments it, and pageIndexdelete moves
	 * it back when a request fails or ends.
	 */
	private int pageIndex = 1;
	/**
	 * Value of pageIndex just before the last preLoadMore increment, which pageIndexdelete
	 * restores when pageIndex is 1.
	 */
	private int oldIndex = 1;//上一个加载完毕的节点
	public static final int IS_NEW_PAGE = 1;
	public static final int IS_HOT_PAGE = 2;
	/**
	 * Holds IS_NEW_PAGE or IS_HOT_PAGE once SetPageType is called, and stays 0 if it never is.
	 */
	private int pageType;//页面类型
	private View promptLayout;
	private View moreView;
	private ProgressBar pg;
	private TextView textview;
	private ImageView footImg;
	private ImageView waitImg;
	private ProgressBar waitPro;
	private TextView waitText;
	private ImageView banner_img;
	private ClipboardManager myClipboard;
	private ClipData myClip;
	/**
	 * Share dialog currently open; dismissDialog sets it back to null.
	 */
	private ShareDialog dialog;  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Results of HttpClientUtil.doPostWithCache reach onCache, onFailed and the other
		// HttpCallback methods through this handler.
		mHandler = new MyHandler(getActivity());
		mHandler.setHttpDataListener(EmoticonCommonFragment.this);		
		myClipboard = (ClipboardManager)getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);				
		// Runs after onCreateView, so initData can use mListView, promptLayout, pg and myAdapter,
		// which inintView has already set.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentView is inflated once and kept when the view is recreated. inintView still runs
		// each time, replacing the previous header banner and creating a new adapter on every call.
		if (null == contentView) {
			contentView = inflater.inflate(R.layout.emoticon_common_fragment, null);
		}
		inintView(contentView,inflater);
		return contentView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}
	/**
	 * Rebuilds the header banner, the overlay references, the footer view and a new adapter on
	 * each call, and shows the loading overlay until initData hides it.
	 */
	public void inintView(View view,LayoutInflater inflater){
		// Removes the header from the previous call, so a recreated view does not end up with two
		// banners.
		if (null != headView && null != mListView) {
			mListView.getRefreshableView().removeHeaderView(headView);
		}
		headView = View.inflate(getActivity(), R.layout.emoticon_head_banner, null);
		banner_img = (ImageView) headView.findViewById(R.id.banner_image);
		// Any pageType other than 1, including the unset 0, gets the hot banner.
		if(pageType == 1){
			banner_img.setImageDrawable(getResources().getDrawable(R.drawable.emoticon_new));
		}else{
			banner_img.setImageDrawable(getResources().getDrawable(R.drawable.emoticon_hot));	
		}
		mListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
		promptLayout = contentView.findViewById(R.id.dialog_layout);
		waitImg = (ImageView) contentView.findViewById(R.id.wait_img);
		waitText = (TextView) contentView.findViewById(R.id.wait_text);
		waitPro  = (ProgressBar) contentView.findViewById(R.id.wait_progressBar);
		waitImg.setOnClickListener(this);
		preLoad();
		moreView = inflater.inflate(R.layout.view_list_no_connect, null);
		moreView.setOnClickListener(this);
		pg = (ProgressBar) moreView.findViewById(R.id.footer_loading);
		textview = (TextView) moreView.findViewById(R.id.footview_text);
		footImg = (ImageView) moreView.findViewById(R.id.footer_img);
		// The header is added before setAdapter, because older Android ListView versions reject
		// addHeaderView after an adapter is set.
		mListView.getRefreshableView().addHeaderView(headView);	
		myAdapter = new EmoticonAdapter(getActivity(),this);
		mListView.setAdapter(myAdapter);
	}
	/**
	 * Fills the list from local static arrays without a network request. With pageType 2 and a hot
	 * array of 30 strings, the adapter gets 30 items; with pageType 0 neither branch runs and the
	 * list is empty.
	 */
	private void initData(){
		List<EmoticonListItem> listArrary = new ArrayList<EmoticonListItem>();
		if(pageType == 1){
			int count = SymbolItem.symbolListNew.length;
			for(int i=0;i<count;i++){
				EmoticonListItem item = new EmoticonListItem();
				item.setEmoticon_content(SymbolItem.symbolListNew[i]);
				listArrary.add(item);
			}
		}else if(pageType == 2){
			int count = SymbolItem.symbolListHot.length;
			for(int i=0;i<count;i++){
				EmoticonListItem item = new EmoticonListItem();
				item.setEmoticon_content(SymbolItem.symbolListHot[i]);
				listArrary.add(item);
			}
		}
		// Hiding promptLayout enables preLoadMore and onPullUpToRefresh, which both check that it
		// is GONE.
		promptLayout.setVisibility(View.GONE);
		mListView.onRefreshComplete();
		// Changes the footer only if its spinner is visible, which it is not on first load.
		loadMore();
		myAdapter.setInfs(listArrary);
		myAdapter.notifyDataSetChanged();		
	}
	
	/**
	 * Runs only while external storage is mounted; otherwise it shows a toast and sends no
	 * request. isNeedCache and isForceRefresh are passed unchanged to HttpClientUtil.
	 */
	public void downloadTask(final boolean isNeedCache,final boolean isForceRefresh) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("page",pageIndex);
			map.put("rows",String.valueOf(20));
			map.put("gifTitle","");
			map.put("gifSummary","");
			map.put("gifTypeID","");
			map.put("headerOfCounts","");
			map.put("osType","0");
			// JSON body requests page pageIndex with 20 rows; the other filters are sent as empty
			// strings.
			final String content = HashMapToJson.hashMapToJson(map);
			// The POST runs off the main thread, and its results come back through mHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpClientUtil.doPostWithCache(httpUrl, content.getBytes(), getActivity(), mHandler, isNeedCache, isForceRefresh);
				}
			}).start();
		}else{
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
		}
	}
	
	/**
	 * Must be called before the view is created, because inintView and initData read pageType
	 * then.
	 */
	public void SetPageType(int type){
		pageType = type;
	}
	
	private void resolveData(String result) {		
		
	}
	
	@Override
	public void onCache(String cache, long lastUpdate) {
		resolveData(cache);
		mListView.onRefreshComplete();
	}

	@Override
	public void onStartloading() {

	}

	@Override
	public void onFailed() {
		// A failed request rolls the page back and shows the error state, either in the footer or
		// in the full-screen overlay.
		loadError();
	}

	@Override
	public void onFinishloading(String result, long lastUpdate) {
		resolveData(result);
		mListView.onRefreshComplete();
	}

	@Override
	public void onUpdateData(String result, long lastUpdate) {
		resolveData(result);
		mListView.onRefreshComplete();
	}
	
	@Override
	public void onLastItemVisible() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// A visible footer spinner means a page request is still running, so it and an active
			// refresh both block a second request.
			if (pg.getVisibility() == View.GONE && !mListView.isRefreshing()) {
				preLoadMore();
			}
		}else{
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
		}
	}
	/**
	 * Undoes the last page step. For example, preLoadMore at page 3 sets oldIndex 3 and pageIndex
	 * 4, and a failure brings it back to 3; after a pull-up resets pageIndex to 1, a failure sets
	 * it to oldIndex, here 3.
	 */
	public void pageIndexdelete(){
		if(pageIndex>=2){
			pageIndex--;
		}else{
			if(pageIndex==1){
				pageIndex = oldIndex;
			}
		}
	}
	/**
	 * Type 1 shows the no-more text and type 2 the failure text with the retry image. Either way
	 * it only happens if the footer spinner is visible; otherwise the overlay shows failure, and
	 * in every case the page is rolled back.
	 */
	public void loadEnd(int type){
		mListView.onRefreshComplete();
		if(pg.getVisibility()==View.VISIBLE){
			if(1 == type){
				pg.setVisibility(View.GONE);
				footImg.setVisibility(View.GONE);
				textview.setText(R.string.loading_not_more);
				textview.setVisibility(View.VISIBLE);
			}else if(2 == type){
				pg.setVisibility(View.GONE);
				footImg.setVisibility(View.VISIBLE);
				textview.setText(R.string.load_fail);
				textview.setVisibility(View.VISIBLE);
			}
		}else{
			loadFail();
		}
		pageIndexdelete();
	}
	
	/**
	 * Turns a running footer spinner into the load-more prompt text.
	 */
	public void loadMore(){
		if(pg.getVisibility()==View.VISIBLE){
			pg.setVisibility(View.GONE);
			footImg.setVisibility(View.GONE);
			textview.setText(R.string.loading_more);
			textview.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Same as loadEnd type 2, except the page is rolled back before the views change.
	 */
	public void loadError(){
		mListView.onRefreshComplete();
		pageIndexdelete();
		if(pg.getVisibility()==View.VISIBLE){
			pg.setVisibility(View.GONE);
			footImg.setVisibility(View.VISIBLE);
			textview.setText(R.string.load_fail);
			textview.setVisibility(View.VISIBLE);
		}else{
			loadFail();
		}
	}
	
	/**
	 * Runs only when the overlay is hidden. It shows the footer spinner, keeps the old page in
	 * oldIndex and requests the next page without cache while forcing a refresh.
	 */
	public void preLoadMore() {
		if (promptLayout.getVisibility() == View.GONE) {
			moreView.setVisibility(View.VISIBLE);
			pg.setVisibility(View.VISIBLE);
			textview.setVisibility(View.VISIBLE);
			footImg.setVisibility(View.GONE);
			textview.setText(R.string.load_loading);
			oldIndex  = pageIndex;
			pageIndex++;
			downloadTask(false,true);
		}
	}
	
	/**
	 * Overlay failure state; the now-visible waitImg is the retry target handled in onClick.
	 */
	private void loadFail(){
		waitPro.setVisibility(View.GONE);
		waitImg.setVisibility(View.VISIBLE);
		waitText.setText(R.string.load_fail);
	}
	
	private void preLoad(){
		waitPro.setVisibility(View.VISIBLE);
		waitImg.setVisibility(View.GONE);
		waitText.setText(R.string.load_loading);
	}

	@Override
	public void onClick(View view) {		
		// Retrying from the overlay restarts at page 1 with the cache enabled and shows the
		// overlay spinner again.
		if(waitImg == view){//重新连接网络
			pageIndex = 1;
			downloadTask(true,true);
			preLoad();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads page 1 only while the overlay is hidden, and otherwise ignores the pull.
		if (promptLayout.getVisibility() == View.GONE) {//如果网络连接失败视图不显示才能刷新
			pageIndex = 1;
			downloadTask(true,true);
		}
	}

    @Override
	public void Share(EmoticonListItem resInf,View view) {
		final String emoticon = resInf.getEmoticon_content();
    	dialog=new ShareDialog(getActivity(),R.style.exitOut);  
        dialog.setCanceledOnTouchOutside(false);  
        dialog.show();  
        dialog.caller.setXinL(new ShareDialog.ShareXinL(){			
			@Override
			public void shareXL() {
				dismissDialog();
				ShareToQQ(emoticon);
			}		
		});
        dialog.caller.setWeiX(new ShareDialog.ShareWeiX(){
 			
 			@Override
 			public void shareWX() {
				dismissDialog();
				sendToWX(emoticon);
 			}		
 		});
        dialog.caller.setWXPyq(new ShareDialog.ShareWXPyq(){
 			
 			@Override
 			public void shareWXP() {
				dismissDialog();
				sendToWXComent(emoticon);
 			}		
 		});
        dialog.caller.setOther(new ShareDialog.ShareOther(){
 			@Override
 			public void shareOth() {
				dismissDialog();
				// Sends the text through the system chooser only when a network is available;
				// otherwise it shows a toast.
				if(!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())){
					ToastUtil.showMessage(MyApplication.getInstance(), "网络还没连接呢，请检查网络~");
				}else{
					final String myString = emoticon;
					Intent intent=new  Intent(Intent.ACTION_SEND);  
					intent.setType("text/plain");
					String titlename = "选择分享";
					intent.putExtra(Intent.EXTRA_TEXT, myString);
					getActivity().startActivity(Intent.createChooser(intent, titlename));
				}
 			}		
 		});
        dialog.caller.setFirmCancel(new ShareDialog.CancelConfirm(){

			@Override
			public void cancel() {
				dismissDialog();
			}   		
          });
           // The key listener returns false, so the back key keeps its default handling.
           dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){    
			
 			@Override
 			public boolean onKey(DialogInterface dialog, int keyCode,  
                     KeyEvent event) {  
                 if (keyCode ==KeyEvent.KEYCODE_BACK) {  
                     if (event.getRepeatCount() ==0) {  
                     }  
                 }  
                 return false;
 			}  
         }); 
        
	}
    @SuppressLint("NewApi") 
	@Override
	public void Copy(String emoticon) {
		//将文本内容放到系统剪贴板里。
		myClip = ClipData.newPlainText("text", emoticon);
		// Replaces whatever the system clipboard held with the emoticon as plain text labelled
		// "text".
		myClipboard.setPrimaryClip(myClip);
		ToastUtil.showMessage(getActivity(), "复制成功！");
	}
	
	/**
	 * Nulls the field only when the dialog is showing; onDestroy also calls it so an open dialog
	 * closes with the fragment.
	 */
	public void dismissDialog(){
		if(null != dialog && dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}		
	}
	 @Override
	    public void onCancel(Platform platform, int i) {
	        // Cancels from a platform named "QZone" produce no message; any other platform posts
	        // code 3.
	        if (!"QZone".equals(platform.getName())) {
	            Message msg = new Message();
	            msg.arg1 = 3;
	            myHandler.sendMessage(msg);
	        }
	    }

	    @Override
	    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
	        // Completions from the platform named "QQ" produce no success toast; other platforms
	        // post code 1.
	        if (!"QQ".equals(platform.getName())) {
	            Message msg = new Message();
	            msg.arg1 = 1;
	            myHandler.sendMessage(msg);
	        }
	    }

	    @Override
	    public void onError(Platform platform, int i, Throwable throwable) {
	        // Every error posts code 2, whatever the platform.
	        Message msg = new Message();
	        msg.arg1 = 2;
	        myHandler.sendMessage(msg);
	    }


	  //handler子线程向主线程通信

	    private Handler myHandler = new Handler(new Handler.Callback() {

	        @Override
	        public boolean handleMessage(Message msg) {
	            // Codes 1, 2 and 3 come from onComplete, onError and onCancel, and each shows its
	            // own toast; any other arg1 is ignored.
	            switch (msg.arg1) {
	                case 1: {
	                    //成功
	                	ToastUtil.showMessage(getActivity(), "分享成功");
	                    break;
	                }
	                case 2: {
	                    //失败
	                	ToastUtil.showMessage(getActivity(), "分享失败");
	                    break;
	                }
	                case 3: {
	                    //取消
	                	ToastUtil.showMessage(getActivity(), "取消分享");
	                    break;
	                }
	            }
	            // Returning false lets the Handler also run its own handleMessage, which does
	            // nothing here.
	            return false;
	        }
	    });
	    
	 
		/**
		 * Checks the network, then whether the QQ client package is installed; if it is missing,
		 * it offers to install it instead of sharing.
		 */
		private void ShareToQQ(String content) {
			if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
				ToastUtil.showMessage(MyApplication.getInstance(),"网络还没连接呢，请检查网络~");
			} else {
				boolean flag = PhoneUtil.checkPackage("com.tencent.mobileqq",MyApplication.getInstance());
				if (flag) {
				        Platform.ShareParams sp = new Platform.ShareParams();
				        sp.setShareType(1);
				        sp.setText(content);

				        Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
				        // This fragment's onComplete, onError and onCancel receive the share
				        // result.
				        qq.setPlatformActionListener(this);
				        qq.share(sp); 
				} else {
					showAlertDialogQQ();
				}
			}
		}
	    /* 发给微信好友 */
		public void sendToWX(String content) {
			// Same checks as ShareToQQ, but for the WX package, and the text is sent through
			// MyApplication.sendTextToWX.
			if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
				ToastUtil.showMessage(MyApplication.getInstance(),
						"网络还没连接呢，请检查网络~");
			} else {
				boolean flag = PhoneUtil.checkPackage("com.tencent.mm",
						getActivity());
				if (flag) {
					MyApplication.sendTextToWX(content);
				} else {
					showAlertDialog();
				}
			}
		}
		/* 发到微信朋友圈 */
		public void sendToWXComent(String content) {
			// Identical to sendToWX, except the text goes through
			// MyApplication.sendTextToWXComent.
			if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
				ToastUtil.showMessage(MyApplication.getInstance(),
						"网络还没连接呢，请检查网络~");
			} else {
				boolean flag = PhoneUtil.checkPackage("com.tencent.mm",
						getActivity());
				if (flag) {
					MyApplication.sendTextToWXComent(content);
				} else {
					showAlertDialog();
				}
			}
		}
		/**
		 * Asks whether to install the missing WX client; confirming opens its download page in a
		 * browser through an ACTION_VIEW intent.
		 */
		public void showAlertDialog() {
			new AlertDialog.Builder(getActivity()).setMessage("检测到您的手机没有安装微信,是否去安装?")
					.setPositiveButton("安装微信",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Uri uri = Uri.parse("http://weixin.qq.com/cgi-bin/readtemplate?t=weixin");
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(it);
								}
							}).setNegativeButton("取消", null).show();
		}
		/**
		 * QQ counterpart of showAlertDialog, opening the QQ download page when confirmed.
		 */
		public void showAlertDialogQQ() {
			new AlertDialog.Builder(getActivity()).setMessage("检测到您的手机没有安装QQ客户端,是否去安装?")
					.setPositiveButton("安装QQ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("http://im.qq.com/mobileqq/");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					}).setNegativeButton("取消", null).show();
		}
}
