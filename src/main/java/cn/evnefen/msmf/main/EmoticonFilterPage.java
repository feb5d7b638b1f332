/*
 * Shows a list of text emoticons that can be filtered, with a header holding two rows of filter
 * buttons (mood and animal), and lets each item be copied or shared. The list is filled from local
 * symbol arrays: onActivityCreated loads all of them, and each button click stores the chosen
 * name, clears the adapter and rebuilds the list through dealChoice. downloadTask sends a paged
 * POST request with mHandler, on which this fragment is registered as the HttpCallback.
 * resolveData handles the reply: it can rebuild the filter rows from a server header and sets the
 * footer and centre prompt states. pageIndex and oldIndex are shared by the load-more path and the
 * rollback in pageIndexdelete. ShareDialog leads to ShareSDK's QQ platform, the app's chat helpers
 * or the system chooser, and ShareSDK results come back as toasts through myHandler.
 */
package cn.evnefen.msmf.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.evnefen.msmf.adapter.EmoticonFilterAdapter;
import cn.evnefen.msmf.adapter.EmoticonListItem;
import cn.evnefen.msmf.jiekou.HttpCallback;
import cn.evnefen.msmf.ui.ShareDialog;
import cn.evnefen.msmf.util.FileUtil;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoticonFilterPage extends Fragment implements	PullToRefreshBase.OnRefreshListener2<ListView>,	View.OnClickListener,
PullToRefreshBase.OnLastItemVisibleListener,HttpCallback,EmoticonFilterAdapter.ItemWidgetClickListener,PlatformActionListener{
	/**
	 * Root inflated once in onCreateView and reused; inintView reads every other view from it.
	 */
	private View contentView = null;
	private View headView;
	private ImageView waitImg;
	private TextView waitText;
	/**
	 * Its header view is headView, so adapter rows start after the filter rows.
	 */
	private PullToRefreshListView mListView;// 列表视图
	/**
	 * Centre prompt shown before the first data arrives. preLoadMore and onPullUpToRefresh do
	 * nothing while it is visible.
	 */
	private View promptLayout;// 显示等待提示布局
	private ProgressBar waitPro;
	private MyHandler mHandler;// 消息事件
	/**
	 * Request address for downloadTask; set it through SetHttpUrl before any download is started.
	 */
	private String httpUrl = "";// URL

	private EmoticonFilterAdapter myAdapter;
	/**
	 * Footer view whose pg, textview and footImg show the load-more state. While pg is visible, a
	 * load-more request is in progress.
	 */
	private View moreView;
	private TextView textview;
	private ProgressBar pg;
	private ImageView footImg;
	/**
	 * Kept from onCreateView so addButton can inflate buttons later, including when a server
	 * header rebuilds the rows.
	 */
	private LayoutInflater myInflater;
	
	private LinearLayout moodLayout;
	private LinearLayout animalLayout;
	
	/**
	 * Current mood and animal selections. Both start as "全部", which dealChoice treats as no filter
	 * on that axis.
	 */
	private String moodName="全部";
	private String animalName="全部";
	
	/**
	 * Labels of the buttons in moodLayout and animalLayout, in order. addButton's click handler
	 * walks the layout using this list's size.
	 */
	private List<String> moodNameList=new ArrayList<String>();
	private List<String> animalNameList=new ArrayList<String>();

	/**
	 * Page number sent in the request body. oldIndex keeps the value from before the last
	 * preLoadMore increment so that pageIndexdelete can restore it.
	 */
	private int pageIndex = 1;// 页数
	private int oldIndex = 1;
	private ShareDialog dialog;
	
	private ClipboardManager myClipboard; 
	private ClipData myClip;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// MyHandler is built with the hosting Activity, so this must run once the fragment is
		// attached. Registering this fragment as its listener ties the HTTP callbacks below to it.
		mHandler = new MyHandler(getActivity());
		mHandler.setHttpDataListener(this);
		
		// The clipboard is fetched once here and reused by Copy.
		myClipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
	}
	


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the same set of arrays as the "全部"/"全部" case in dealChoice. This runs after
		// onCreateView, which initData needs because it touches promptLayout and myAdapter created
		// in inintView.
		String[]result=SymbolItem.concatAll(SymbolItem.symbolListHot,new String[][]{SymbolItem.symbolListNew,SymbolItem.symbolHappy,SymbolItem.symbolExciting,SymbolItem.symbolWrath,SymbolItem.symbolSorry,SymbolItem.symbolPig,SymbolItem.symbolMonkey,SymbolItem.symbolBear,SymbolItem.symbolDog});
		initData(result);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		myInflater=inflater;
		// The inflated view is kept across calls, so a fragment whose view is recreated returns
		// the same root. inintView runs only when the root is first inflated, so the header is built once.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.emoticon_common_fragment, null);
			inintView(contentView,inflater);
		}
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}
	
	/**
	 * 初始化头部布局
	 */
	private void initHeadView(LayoutInflater inflater) {
		// The header is inflated without a parent because it is attached later through
		// addHeaderView in inintView.
		headView=inflater.inflate(R.layout.head_filter_emoticon_fragment, null);	
		moodLayout=(LinearLayout)headView.findViewById(R.id.moodlayout);
		animalLayout=(LinearLayout)headView.findViewById(R.id.animallayout);
		initHeadData();
	}
	
	
	/**
	 * Sets up the default labels; index 0 of each list is the "全部" option that addButton marks as
	 * selected.
	 */
	private void initHeadData(){
		String moodNames="全部,开心,兴奋,愤怒,难过";
		String animalNames="全部,小猪,猴子,狗熊,小狗";
		
		// Arrays.asList gives a fixed-size list backed by the split array. The lists are only ever
		// replaced, never added to.
		moodNameList= Arrays.asList(moodNames.split(","));
		animalNameList= Arrays.asList(animalNames.split(","));
		
		addButton(moodLayout,moodNameList,0);
		addButton(animalLayout,animalNameList,1);
	}
	
	/**
	 * Adds one button per label to layout. The key says which selection a click updates: 0 for
	 * moodName, 1 for animalName. The first button starts selected and white, the rest use the
	 * filter colour.
	 */
	private void addButton(final LinearLayout layout,final List<String>list,final int key){
		for(int i=0;i<list.size();i++){
			// Inflated with the layout as parent but not attached, so the layout params come from
			// the layout; addView below attaches it.
			View view=myInflater.inflate(R.layout.item_text, layout,false);
			final Button btn=(Button)view.findViewById(R.id.btn);
			btn.setSelected(i==0);
			if(i==0){
				btn.setTextColor(getActivity().getResources().getColor(R.color.textColor_white));
			}else{
				btn.setTextColor(getActivity().getResources().getColor(R.color.filter_text_color));
			}
			btn.setText(list.get(i));
			btn.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Resets every button before marking the clicked one. The cast of each child
					// to Button relies on the layout holding only these buttons, in list order.
					for(int i=0;i<list.size();i++){
						Button button=(Button)layout.getChildAt(i);
						button.setSelected(false);
						button.setTextColor(getActivity().getResources().getColor(R.color.filter_text_color));
					}
					btn.setSelected(true);
					btn.setTextColor(getActivity().getResources().getColor(R.color.textColor_white));
					// A click updates only its own axis; the other selection keeps its value. For
					// example, choosing 开心 while the animal is 小狗 gives dealChoice("开心", "小狗").
					switch (key) {
					case 0:
						moodName=btn.getText().toString();
						break;
					case 1:
						animalName=btn.getText().toString();
						break;
					default:
						break;
					}

					// Empties the visible list first, so the rows that dealChoice produces replace
					// the old ones instead of being shown after them.
					if (myAdapter != null && myAdapter.getCount() > 0) {
						myAdapter.clearItem();
						myAdapter.notifyDataSetChanged();
					}
					
					dealChoice(moodName,animalName);
				}
			});
			layout.addView(view);
		}
	}

	/**
	 * Builds the header before the list so that addHeaderView can attach it ahead of setAdapter.
	 * It also puts the centre prompt in its loading state with preLoad.
	 */
	public void inintView(View view,LayoutInflater inflater) {
		initHeadView(inflater);
		mListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
		promptLayout = (View) contentView.findViewById(R.id.dialog_layout);
		waitImg = (ImageView) contentView.findViewById(R.id.wait_img);
		waitText = (TextView) contentView.findViewById(R.id.wait_text);
		waitPro = (ProgressBar) contentView.findViewById(R.id.wait_progressBar);
		waitImg.setOnClickListener(this);
		preLoad();

		// The footer is inflated and given its click listener, but it is not added to the list
		// here. Its child views are still read for the footer state methods.
		moreView = inflater.inflate(R.layout.view_list_no_connect,null);
		moreView.setOnClickListener(this);
		
		pg = (ProgressBar) moreView.findViewById(R.id.footer_loading);
		textview = (TextView) moreView.findViewById(R.id.footview_text);
		footImg = (ImageView) moreView.findViewById(R.id.footer_img);
		mListView.getRefreshableView().addHeaderView(headView);
		myAdapter = new EmoticonFilterAdapter(getActivity(),this);
		mListView.setAdapter(myAdapter);
	}

	/**
	 * Wraps each symbol string in an EmoticonListItem and replaces the adapter's data. An empty
	 * array gives an empty list. The centre prompt is hidden in every case.
	 */
	private void initData(String[]result) {
		int count=result.length;
		List<EmoticonListItem> listArrary = new ArrayList<EmoticonListItem>();
		for(int i=0;i<count;i++){
			EmoticonListItem item=new EmoticonListItem();
			item.setEmoticon_content(result[i]);
			listArrary.add(item);
		}
		
		promptLayout.setVisibility(View.GONE);
		myAdapter.setInfs(listArrary);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 开始联网
	 */
	public void downloadTask(final boolean isNeedCache,final boolean isForceRefresh) {
		// Requires external storage to be mounted. Otherwise only a toast is shown and no request
		// is made.
		if (Environment.getExternalStorageState().equals("mounted")) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			// Each request asks for 20 rows of page pageIndex. The other filter fields are sent
			// empty.
			map.put("page", pageIndex);
			map.put("rows", String.valueOf(20));
			map.put("gifTitle","");
			map.put("gifSummary","");
			map.put("gifTypeID","");
			map.put("headerOfCounts","");
			map.put("osType","0");
			
			final String content = HashMapToJson.hashMapToJson(map);
			// The POST runs on a new thread. isNeedCache and isForceRefresh are passed to
			// doPostWithCache together with mHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {

					HttpClientUtil.doPostWithCache(httpUrl,	content.getBytes(),	getActivity(), mHandler,isNeedCache,isForceRefresh);

				}
			}).start();

		} else {
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);

		}
	}

	public void SetHttpUrl(String mURL) {
		this.httpUrl = mURL;
	}

	/**
	 * Sorts a response into footer states. Absent data shows "no more" (1). Text that is not JSON
	 * shows the load failure (2). An empty header together with an empty content array shows "no
	 * more". Otherwise any header rebuilds the filter rows, and absent content shows "no more".
	 * Every path hides the centre prompt at the end.
	 */
	private void resolveData(String result) {
		if (FileUtil.isDataExsit(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (jsonObject != null) {
				String magic_content = null;
				String magic_head = null;
				try {
					
					// A missing key becomes an empty string, so the comparisons below have a value
					// to test.
					String jsonObjectKey="listApperanceFiltrate";
					if(jsonObject.has(jsonObjectKey)){
						magic_head = jsonObject.getString(jsonObjectKey);
					}else{
						magic_head = "";
					}
					
					jsonObjectKey="listApperanceInfo";
					if(jsonObject.has(jsonObjectKey)){
						magic_content = jsonObject.getString(jsonObjectKey);
					}else{
						magic_content = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both checks must match for this path. For example, a header of "" with content
				// "[]" counts as no more data.
				if(magic_head.equals("")&&magic_content.equals("[]")){
					showFootView(1);
				}else{
					promptLayout.setVisibility(View.GONE);
					if (FileUtil.isDataExsit(magic_head)) {
						AnalysisHead(magic_head);
					}
					// Only the case where content is absent is acted on here.
					if (FileUtil.isDataExsit(magic_content)) {}else{
						showFootView(1);
					}
				}
			} else {
				showFootView(2);
			}
		} else {
			myAdapter.notifyDataSetChanged();
			showFootView(1);
		}
		promptLayout.setVisibility(View.GONE);
	}
	/**
	 * Rebuilds both filter rows from the server header. Each array element overwrites the lists,
	 * so only the last element takes effect. The buttons already in the layouts are removed
	 * before the new ones are added.
	 */
	public void AnalysisHead(String head) {
		// Text that does not parse leaves jsonArray null, so the previous lists are rebuilt
		// unchanged.
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(head);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject = null;
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {

					jsonObject = (JSONObject) jsonArray.opt(i);
					String figureNames;
					// apperanceNameList fills the mood row and seasonList fills the animal row. A
					// missing key gives one empty label, because splitting "" yields one element.
					if (jsonObject.has("apperanceNameList")) {
						figureNames = jsonObject.getString("apperanceNameList");
					} else {
						figureNames = "";
					}
					String festivalNames;
					
					if (jsonObject.has("seasonList")) {
						festivalNames = jsonObject.getString("seasonList");
					} else {
						festivalNames = "";
					}
					
					moodNameList= Arrays.asList(figureNames.split(","));
					animalNameList= Arrays.asList(festivalNames.split(","));
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Removing the buttons first is needed because addButton appends, and its click handler
		// indexes children from zero.
		moodLayout.removeAllViews();
		animalLayout.removeAllViews();
		addButton(moodLayout,moodNameList,0);
		addButton(animalLayout,animalNameList,1);
	}



	/**
	 * 从网络返回数据
	 */
	@Override
	public void onCache(String cache,long lastUpdate) {
		resolveData(cache);
		mListView.onRefreshComplete();
	}

	@Override
	public void onStartloading() {
	}

	@Override
	public void onFailed() {
		// On failure the page is rolled back and a failure is shown, in the footer or in the
		// centre prompt.
		loadError();
	}

	@Override
	public void onFinishloading(String result,long lastUpdate) {
		resolveData(result);
		mListView.onRefreshComplete();
	}
	
	@Override
	public void onUpdateData(String result,long lastUpdate) {
		resolveData(result);
		mListView.onRefreshComplete();
	}

	/**
	 * 底部加载更多
	 */
	@Override
	public void onLastItemVisible() {
		// A load-more starts only when the footer is idle (pg gone) and no pull refresh is
		// running. This keeps repeated scroll events from starting overlapping page requests.
		if (Environment.getExternalStorageState().equals("mounted")) {
			if (pg.getVisibility() == View.GONE&& mListView.isRefreshing() == false)
				preLoadMore();
		} else {
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 显示底部的加载更多视图
	 * 
	 * @param type
	 */
	private void showFootView(int type) {
		// The page is rolled back on every call, including type 3.
		pageIndexdelete();
		// Types 1 and 2 only change the footer while a load-more is showing its progress bar;
		// otherwise they only roll back the page.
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
		// Type 3 shows the "load more" hint only past the first page. On page 1 it hides the
		// footer text.
		if (type == 3) {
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

	/**
	 * 页数减一
	 */
	public void pageIndexdelete() {
		// Undoes a page increment. For example, pageIndex 3 becomes 2. At 1 it takes oldIndex
		// instead, which preLoadMore set; after a first load-more from page 1, oldIndex is 1, so
		// it stays 1.
		if (pageIndex >= 2) {
			--pageIndex;
		} else if (pageIndex == 1) {
			pageIndex = oldIndex;
		}
	}

	/**
	 * 加载完毕
	 * 
	 * @param type
	 */
	public void loadEnd(int type) {
		mListView.onRefreshComplete();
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
		} else {
			loadFail();
		}
		pageIndexdelete();
	}

	/**
	 * 加载更多
	 */
	public void loadMore() {
		// Changes the footer only while a load is in progress; otherwise it does nothing.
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
		// Ends the refresh and rolls the page back before the footer or centre prompt is updated.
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
	 * 预加载更多
	 */
	public void preLoadMore() {
		// Only runs once the centre prompt is hidden, that is, after the first content has been
		// shown. Otherwise footer paging would start before the list had any data.
		if (promptLayout.getVisibility() == View.GONE) {
			moreView.setVisibility(View.VISIBLE);
			pg.setVisibility(View.VISIBLE);
			textview.setVisibility(View.VISIBLE);
			footImg.setVisibility(View.GONE);
			textview.setText(R.string.load_loading);
			// Saves the current page before stepping forward, so that a failure can restore it
			// through pageIndexdelete. For example, pageIndex 1 gives oldIndex 1 and a request for
			// page 2.
			oldIndex = pageIndex;
			pageIndex++;
			// Load-more skips the cache but forces a refresh.
			downloadTask(false,true);
		}
	}

	/**
	 * Switches the centre prompt to its failed state, with the retry image visible. onClick treats
	 * that image as the retry button.
	 */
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
	public void onClick(View v) {
		// Retry from the failed prompt: starts again from page 1 using the cache, and shows the
		// loading spinner again.
		if (waitImg == v) {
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
		// A pull-up restarts from page 1, but only after the centre prompt has been hidden.
		if (promptLayout.getVisibility() == View.GONE) {
			pageIndex = 1;
			downloadTask(true,true);
		}
	}

	@Override
	public void Share(EmoticonListItem resInf, View view) {
		final String emoticon=resInf.getEmoticon_content();
		 dialog = new ShareDialog(getActivity(), R.style.exitOut);
	        dialog.setCanceledOnTouchOutside(false);//点击屏幕外不关闭
	        dialog.show();
	        dialog.caller.setXinL(new ShareDialog.ShareXinL() {

	            @Override
	            public void shareXL() {
	                dismissDialog();
	                ShareToQQ(emoticon);
	            }
	        });
	        dialog.caller.setWeiX(new ShareDialog.ShareWeiX() {
	            @Override
	            public void shareWX() {
	            	
	            	dismissDialog();
	            	sendToWX(emoticon);
	            }
	        });
	        dialog.caller.setWXPyq(new ShareDialog.ShareWXPyq() {
	            @Override
	            public void shareWXP() {
	            	dismissDialog();

	    			sendToWXComent(emoticon);
	            }
	        });
	        dialog.caller.setOther(new ShareDialog.ShareOther() {

	            @Override
	            public void shareOth() {
	                dismissDialog();
	                // "Other" first checks the network, then offers the text as a plain-text
	                // ACTION_SEND through the system chooser.
	                if(!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())){
	    				ToastUtil.showMessage(MyApplication.getInstance(), "网络还没连接呢，请检查网络~");
	    			}else{
	    				Intent intent=new Intent(Intent.ACTION_SEND);    
	    				intent.setType("text/plain"); 
	    				intent.putExtra(Intent.EXTRA_TEXT, emoticon); 
	    				getActivity().startActivity(Intent.createChooser(intent, "选择分享"));
	    			}
	              
	            }
	        });

	        dialog.caller.setFirmCancel(new ShareDialog.CancelConfirm() {
	            @Override
	            public void cancel() {
	                dismissDialog();
	            }
	        });
	        // Always returns false, so the dialog still handles the back key itself.
	        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

	                @Override
	                public boolean onKey(DialogInterface dialog, int keyCode,
	                        KeyEvent event) {
	               
	                    if (keyCode == KeyEvent.KEYCODE_BACK) {
	                        event.getRepeatCount();

	                    }
	                    return false;
	                }
	            });
	}


	 @SuppressLint("NewApi")
	@Override
	public void Copy(String emoticon) {
		 // Puts the emoticon on the clipboard as plain text labelled "text". A later copy replaces
		 // it.
		 myClip = ClipData.newPlainText("text", emoticon);
		 myClipboard.setPrimaryClip(myClip);
		 ToastUtil.showMessage(getActivity(), "复制成功！");
	}
	 
	 public void dismissDialog() {
		 // Clearing the field after dismissing lets this method be called again, for example by
		 // onDestroy after an option was chosen, without acting on a closed dialog.
		 if (dialog != null && dialog.isShowing()) {
			 dialog.dismiss();
			 dialog = null;
		 }
	 }
	 
	 @Override
	 public void onCancel(Platform plat, int action) {
		 // ShareSDK result callbacks post a message to myHandler with a code in arg1 (1 success, 2
		 // failure, 3 cancel) instead of showing a toast directly. Cancels from the platform named
		 // "QZone" are ignored.
		 if(!"QZone".equals(plat.getName())) {
	            // 消息的arg1=3是表示用户取消
	            Message msg = new Message();
	            msg.arg1 = 3;
	            myHandler.sendMessage(msg);
	        }
	    }
	    @Override
	    public void onComplete(Platform plat, int action,
	            HashMap<String, Object> data) {
	        // 回调信息，可以在这里获取详细的分享参数和状态信息
	        if(!"QQ".equals(plat.getName())) {
	            // Completions reported by the platform named "QQ" produce no success toast.
	            Message msg = new Message();
	            msg.arg1 = 1;// 成功
	            myHandler.sendMessage(msg);
	        }
	    }
	    @Override
	    public void onError(Platform plat, int action, Throwable error) {
	        // 操作失败的处理代码，error是具体错误信息
	        Message msg = new Message();
	        msg.arg1 = 2;
	        myHandler.sendMessage(msg);
	    }
	    /**
	     * Created when the fragment is constructed, so its messages run on the looper of the
	     * constructing thread. Codes outside 1 to 3 are ignored.
	     */
	    private Handler myHandler = new Handler(new Handler.Callback() {
	        @Override
	        public boolean handleMessage(Message msg) {
	            switch (msg.arg1) {
	                case 1:
	                    ToastUtil.showMessage(getActivity(), "分享成功");
	                    break;
	                case 2:
	                    ToastUtil.showMessage(getActivity(), "分享失败");
	                    break;
	                case 3:
	                    ToastUtil.showMessage(getActivity(), "取消分享");
	                    break;
	            }
	            return false;
	        }
	    });
	    /**分享到QQ**/
	 private void ShareToQQ(String content){
         // Shares only when a network is available and the QQ client package is installed.
         // Otherwise a toast or an install prompt is shown. The fragment is the action listener,
         // so the outcome reaches onComplete, onError or onCancel.
         if(!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())){
 			ToastUtil.showMessage(MyApplication.getInstance(), "网络还没连接呢，请检查网络~");
 		}else{
 			boolean flag = PhoneUtil.checkPackage("com.tencent.mobileqq",MyApplication.getInstance());
             if (flag) {
                 Platform.ShareParams sp = new Platform.ShareParams();
                 sp.setShareType(1);
                 sp.setText(content);
                 
                 // 执行文字分享
                 Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
                 qq.setPlatformActionListener(this);
                 qq.share(sp);
             } else {
                 showAlertDialogQQ();
             }
 		}
    }
    
    /**分享到微信好友**/
    public void sendToWX(String content) {
    	 // Same checks as ShareToQQ, but the installed check uses the chat app's package, and the
    	 // text is handed to MyApplication.sendTextToWX instead of ShareSDK.
    	 if(!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())){
  			ToastUtil.showMessage(MyApplication.getInstance(), "网络还没连接呢，请检查网络~");
  		}else{
  			boolean flag = PhoneUtil.checkPackage("com.tencent.mm",getActivity());
            if (flag) {
        		MyApplication.sendTextToWX(content);
            } else {
                showAlertDialog();
            }
  		}
	}
    
    /**分享到微信朋友圈**/
    public void sendToWXComent(String content) {
    	// Same network and package checks as sendToWX, but the text goes to
    	// MyApplication.sendTextToWXComent.
    	if(!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())){
 			ToastUtil.showMessage(MyApplication.getInstance(), "网络还没连接呢，请检查网络~");
 		}else{
 			boolean flag = PhoneUtil.checkPackage("com.tencent.mm",getActivity());
            if (flag) {
        		MyApplication.sendTextToWXComent(content);
            } else {
                showAlertDialog();
            }
 		}
	}
	
	/**
	 * Asks whether to install the missing chat app. The positive button opens the install page
	 * with ACTION_VIEW; the negative button only closes the dialog.
	 */
	public void showAlertDialog() {
		new AlertDialog.Builder(getActivity())
                .setMessage("检测到您的手机没有安装微信,是否去安装?")
                .setPositiveButton("安装微信",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("http://weixin.qq.com/cgi-bin/readtemplate?t=weixin");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }
                        })
                .setNegativeButton("取消", null)
                .show();
	}
	
    /**
     * The QQ version of showAlertDialog, with its own message and install page.
     */
    public void showAlertDialogQQ() {
    	new AlertDialog.Builder(getActivity())
                .setMessage("检测到您的手机没有安装QQ客户端,是否去安装?")
                .setPositiveButton("安装QQ",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("http://im.qq.com/mobileqq/");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }
                        })
                .setNegativeButton("取消", null)
                .show();
	}
	   /**
	    * Maps the two selected names to a set of symbol arrays. A specific animal is passed to
	    * concatAll first, with the chosen mood, if any, as the other array. "全部" on one axis uses
	    * only the other axis's array, and "全部" on both uses every array. For example, 愤怒 with 猴子
	    * gives symbolMonkey followed by symbolWrath.
	    */
	   public void dealChoice(String moodName,String animalName){
		   String[]result=null;
		   if(moodName.equals("全部")&& animalName.equals("全部")){
				 result=SymbolItem.concatAll(SymbolItem.symbolListHot,new String[][]{SymbolItem.symbolListNew,SymbolItem.symbolHappy,SymbolItem.symbolExciting,SymbolItem.symbolWrath,SymbolItem.symbolSorry,SymbolItem.symbolPig,SymbolItem.symbolMonkey,SymbolItem.symbolBear,SymbolItem.symbolDog});
			}else if(moodName.equals("全部")&& animalName.equals("小猪")){
				result=SymbolItem.concatAll(SymbolItem.symbolPig,new String[][]{});
				
			}else if(moodName.equals("全部")&& animalName.equals("猴子")){
				result=SymbolItem.concatAll(SymbolItem.symbolMonkey,new String[][]{});
				
			}else if(moodName.equals("全部")&& animalName.equals("狗熊")){
				result=SymbolItem.concatAll(SymbolItem.symbolBear,new String[][]{});
				
			}else if(moodName.equals("全部")&& animalName.equals("小狗")){
				result=SymbolItem.concatAll(SymbolItem.symbolDog,new String[][]{});
				
			}else if(moodName.equals("开心")&& animalName.equals("全部")){
				result=SymbolItem.concatAll(SymbolItem.symbolHappy,new String[][]{});
				
			}else if(moodName.equals("开心")&& animalName.equals("猴子")){
				result=SymbolItem.concatAll(SymbolItem.symbolMonkey,new String[][]{SymbolItem.symbolHappy});
				
			}else if(moodName.equals("开心")&& animalName.equals("狗熊")){
				result=SymbolItem.concatAll(SymbolItem.symbolBear,new String[][]{SymbolItem.symbolHappy});
				
			}else if(moodName.equals("开心")&& animalName.equals("小狗")){
				result=SymbolItem.concatAll(SymbolItem.symbolDog,new String[][]{SymbolItem.symbolHappy});
				
			}else if(moodName.equals("开心")&& animalName.equals("小猪")){
				result=SymbolItem.concatAll(SymbolItem.symbolPig,new String[][]{SymbolItem.symbolHappy});
				
			}else if(moodName.equals("兴奋")&& animalName.equals("全部")){
				result=SymbolItem.concatAll(SymbolItem.symbolExciting,new String[][]{});
				
			}else if(moodName.equals("兴奋")&& animalName.equals("猴子")){
				result=SymbolItem.concatAll(SymbolItem.symbolMonkey,new String[][]{SymbolItem.symbolExciting});
				
			}else if(moodName.equals("兴奋")&& animalName.equals("狗熊")){
				result=SymbolItem.concatAll(SymbolItem.symbolBear,new String[][]{SymbolItem.symbolExciting});
				
			}else if(moodName.equals("兴奋")&& animalName.equals("小狗")){
				result=SymbolItem.concatAll(SymbolItem.symbolDog,new String[][]{SymbolItem.symbolExciting});
				
			}else if(moodName.equals("兴奋")&& animalName.equals("小猪")){
				result=SymbolItem.concatAll(SymbolItem.symbolPig,new String[][]{SymbolItem.symbolExciting});
				
			}else if(moodName.equals("愤怒")&& animalName.equals("全部")){
				result=SymbolItem.concatAll(SymbolItem.symbolWrath,new String[][]{});
				
			}else if(moodName.equals("愤怒")&& animalName.equals("猴子")){
				result=SymbolItem.concatAll(SymbolItem.symbolMonkey,new String[][]{SymbolItem.symbolWrath});
				
			}else if(moodName.equals("愤怒")&& animalName.equals("狗熊")){
				result=SymbolItem.concatAll(SymbolItem.symbolBear,new String[][]{SymbolItem.symbolWrath});
				
			}else if(moodName.equals("愤怒")&& animalName.equals("小狗")){
				result=SymbolItem.concatAll(SymbolItem.symbolDog,new String[][]{SymbolItem.symbolWrath});
				
			}else if(moodName.equals("愤怒")&& animalName.equals("小猪")){
				result=SymbolItem.concatAll(SymbolItem.symbolPig,new String[][]{SymbolItem.symbolWrath});
				
			}else if(moodName.equals("难过")&& animalName.equals("全部")){
				result=SymbolItem.concatAll(SymbolItem.symbolSorry,new String[][]{});
				
			}else if(moodName.equals("难过")&& animalName.equals("猴子")){
				result=SymbolItem.concatAll(SymbolItem.symbolMonkey,new String[][]{SymbolItem.symbolSorry});
				
			}else if(moodName.equals("难过")&& animalName.equals("狗熊")){
				result=SymbolItem.concatAll(SymbolItem.symbolBear,new String[][]{SymbolItem.symbolSorry});
				
			}else if(moodName.equals("难过")&& animalName.equals("小狗")){
				result=SymbolItem.concatAll(SymbolItem.symbolDog,new String[][]{SymbolItem.symbolSorry});
				
			}else if(moodName.equals("难过")&& animalName.equals("小猪")){
				result=SymbolItem.concatAll(SymbolItem.symbolPig,new String[][]{SymbolItem.symbolSorry});
				
			}
		   
		   // A pair not listed above leaves result null, so the list stays as the click left it:
		   // cleared.
		   if(result!=null){
			   initData(result);
		   }
		  
	   }
  
	
}
