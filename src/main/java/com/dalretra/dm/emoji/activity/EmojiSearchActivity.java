/*
 * Shows the results of a keyword search. onCreate sends the request, and the Handler takes the
 * reply, refills the grid's shared list and plays the first result as a looping GIF. Tapping a
 * grid item plays that item instead. Both paths set playEmojiSearchBo and playEmojiResourceBo, and
 * the four share buttons read them. A share button opens the detail screen for items whose isFree
 * and isOrder are both "0". For any other item it first copies the cached static and dynamic
 * images into the search directory, then hands the resource to ShareUtils or SharePopupWindow.
 */
package com.dalretra.dm.emoji.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.ant.liao.GifDrawable;
import com.ant.liao.GifListener;
import com.ant.liao.GifView;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.adapter.GridViewEmojiSearchAdapter;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.common.utils.UmengEventUtils;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.EmojiResourceBO;
import com.dalretra.dm.emoji.model.EmojiSearchBO;
import com.dalretra.dm.emoji.model.EmojiSearchReturnBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.CopyFileUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.widget.ScrollingTextView;
import com.dalretra.dm.share.action.ShareUtils;
import com.dalretra.dm.share.widget.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索表情动画显示界面
 *
 */
public class EmojiSearchActivity extends BaseActivity implements GifListener, AdapterView.OnItemClickListener,
		View.OnClickListener {
	
	/**分享弹窗的定位View*/
	private LinearLayout parentLayout;
	/**没有搜索结果提示信息View*/
	private LinearLayout noResultMsgLayout;
	/**表情说明*/
	private ScrollingTextView emojiDescTextview;
	/**表情名称*/
	private ScrollingTextView emojiNameTextview;
	/**gif动画的parent View*/
	private LinearLayout emojiResLayout;
	/**表情资源列表*/
	private GridView emojiGridView;
	
	/**GIF Object*/
	private GifDrawable drawableGif = null;
	/**gif动画*/
	private GifView gifBrowseView;
	
	/**搜索关键字*/
	private String keyword;
	
	/**
	 * Rebuilt on every share click, so it always wraps the current resource.
	 */
	private ShareUtils shareUtils;
	/**
	 * Share payload for the item on screen; doRecordSearchEmoji rewrites its staticPath and
	 * dynamicPath to point at the copied files.
	 */
	private EmojiResourceBO playEmojiResourceBo;
	/**
	 * The search result that is playing. It is null until results arrive or an item is tapped, and
	 * while it is null every share button does nothing.
	 */
	private EmojiSearchBO playEmojiSearchBo;
	
	/**
	 * The adapter receives this same list instance in initView, so the Handler refreshes the grid
	 * by clearing and refilling the list in place.
	 */
	private List<EmojiSearchBO> emojiSearchList;
	private GridViewEmojiSearchAdapter emojiSearchAdapter;
	/**计算图片缓存文件名*/
	private Md5FileNameGenerator md5FileNameGenerator;
	/**图片缓存对象*/
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DiscCacheAware discCacheAware;
	
	private SharePopupWindow sharePopupWindow;
	
	private ImageButton shortMessageImgBtn;
	private ImageButton wechatImgBtn;
	private ImageButton wechatMomentsImgBtn;
	private ImageButton moreImgBtn;
	
	private EmojiRequestAPIImpl emojiRequestApi;
	private List<NameValuePair> params;
	private Handler handler;
	{
		// Created in an instance initializer, so it is bound to the Looper of the thread that
		// constructs the activity. It expects what 0 with a printable obj on failure, or what 1
		// with an EmojiSearchReturnBO.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 数据加载失败
				case 0:
					// On failure the name line shows the error text and the no-result layout is
					// hidden.
					emojiNameTextview.setText("亲，加载失败~" + msg.obj.toString());
					emojiNameTextview.setVisibility(View.VISIBLE);
					noResultMsgLayout.setVisibility(View.GONE);
					break;
				// 数据更新
				case 1:
					EmojiSearchReturnBO searchReturnBo = (EmojiSearchReturnBO) msg.obj;
					List<EmojiSearchBO> retData = searchReturnBo.emojiList;
					emojiNameTextview.setText(keyword);
					// Only this exact result code swaps the name line for the no-result layout;
					// any other code shows the keyword. The list is refilled in both cases.
					if (searchReturnBo.resultCode.equals("000006")) {
						noResultMsgLayout.setVisibility(View.VISIBLE);
						emojiNameTextview.setVisibility(View.GONE);
					}else{
						noResultMsgLayout.setVisibility(View.GONE);
						emojiNameTextview.setVisibility(View.VISIBLE);
					}
					emojiSearchList.clear();
					emojiSearchList.addAll(retData);
					emojiSearchAdapter.notifyDataSetChanged();
					//播放第一个搜索结果
					if (!emojiSearchList.isEmpty()) {
						// The first result becomes the current item, just as a tap on position 0
						// would, except that the grid highlight is not set.
						EmojiSearchActivity.this.playEmojiResourceBo = EmojiSearchBO.parseSearchBO2ResourceBO(discCacheAware, emojiSearchList.get(0));
						EmojiSearchActivity.this.doPlaySearchEmoji(emojiSearchList.get(0));
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started here and stopped in onDestroy.
		ShareSDK.initSDK(context);
		Bundle bundle = this.getIntent().getExtras();
		// The starting Intent must carry extras that include a "keyword" string; getExtras()
		// returns null when there are none.
		keyword = bundle.getString("keyword");
		setContentView(R.layout.activity_emojibrowse);
		emojiSearchList = new ArrayList<EmojiSearchBO>();
		
		parentLayout = (LinearLayout) findViewById(R.id.layout_parent);
		initActionBar(getString(R.string.app_name), R.drawable.title_bg, R.drawable.title_icon_back, 0);
		
		//初始化View
		initView();
		
		// Obtained before the request below is sent, because the reply path resolves cached files
		// through discCacheAware.
		imageLoader = ImageLoader.getInstance();
		discCacheAware = imageLoader.getDiscCache();
		md5FileNameGenerator = new Md5FileNameGenerator();
		options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.load_listicon)
							.showImageForEmptyUri(R.drawable.load_listicon)
							.showImageOnFail(R.drawable.load_listicon)
							.cacheInMemory(true)
			                .cacheOnDisc(true)
			                .bitmapConfig(Bitmap.Config.RGB_565)
			                .build();
		
		emojiRequestApi = new EmojiRequestAPIImpl(context,baseApplication);
		params = new ArrayList<NameValuePair>();
		// Requests page 1 with up to 100 items, using the keyword as search text. Only this one
		// page is requested.
		params.add(new BasicNameValuePair("pageNum", String.valueOf(1)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(100)));
		params.add(new BasicNameValuePair("searchText", keyword));
		// The request is asynchronous and its reply arrives through handler, so the grid starts
		// out empty.
		emojiRequestApi.doSearchEmoticon(handler, params);
		//init emoji canvs
		initEmojiCanvs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name matches the one in onPause so the analytics start and end events pair up.
		MobclickAgent.onPageStart("表情包浏览");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("表情包浏览");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 初始化View
	 * */
	public void initView(){
		
		//添加没有搜索结果的提示信息
		noResultMsgLayout = (LinearLayout)findViewById(R.id.layout_noresult_msg);
		
		emojiDescTextview = (ScrollingTextView)findViewById(R.id.textview_emojidesc);
		emojiNameTextview = (ScrollingTextView) findViewById(R.id.textview_emojiname);
		emojiResLayout = (LinearLayout) findViewById(R.id.llayout_gifview);
		emojiGridView = (GridView)findViewById(R.id.gridview_emoji);
		initEmojiCanvs();
		
		shortMessageImgBtn = (ImageButton) findViewById(R.id.imgbtn_shortmessage);
		wechatImgBtn = (ImageButton ) findViewById(R.id.imgbtn_wechat);
		wechatMomentsImgBtn = (ImageButton ) findViewById(R.id.imgbtn_wechatmoments);
		moreImgBtn = (ImageButton) findViewById(R.id.imgbtn_more);
		
		shortMessageImgBtn.setOnClickListener(this);
		wechatImgBtn.setOnClickListener(this);
		wechatMomentsImgBtn.setOnClickListener(this);
		moreImgBtn.setOnClickListener(this);
		
		// Wraps the shared emojiSearchList; see the note on that field.
		emojiSearchAdapter = new GridViewEmojiSearchAdapter(context, emojiSearchList);
		emojiSearchAdapter.isShowDesc = true;
		emojiGridView.setAdapter(emojiSearchAdapter);
		emojiGridView.setOnItemClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ShareSDK started in onCreate, then releases the GIF objects.
		ShareSDK.stopSDK(this);
		this.destroyGif();
		this.destroyDrawable();
	}
	
	/**
	 * Builds a fresh, unattached GifView sized by screen density. DENSITY 1 gives 140x140, 1.5
	 * gives 180x180 and 2 gives 240x240, and any other density keeps the 240 default.
	 * doPlaySearchEmoji is what adds the view to the layout, and the margins are raw pixels.
	 */
	private void initEmojiCanvs(){

		int gifWH=240;
		if(BaseApplication.DENSITY == 1f){
			gifWH =140;
		}else if(BaseApplication.DENSITY == 1.5f){
			gifWH =180;
		}else if(BaseApplication.DENSITY == 2f){
			gifWH =240;
		}
		
		// The old view is destroyed before it is replaced, so only the newest GifView remains
		// live.
		this.destroyGif();
		this.destroyDrawable();
		gifBrowseView = new GifView(context);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(gifWH, gifWH);
		l.setMargins(50, 20, 50, 50);
		gifBrowseView.setLayoutParams(l);
		gifBrowseView.setScaleType(ImageView.ScaleType.FIT_CENTER);			
	}
	
	/***
	 * 加载新的表情包数据
	 * @param searchBo 搜索表情包实体
	 */
	private void doPlaySearchEmoji(EmojiSearchBO searchBo){
		this.playEmojiSearchBo = searchBo;
		// Each played item gets a new GifView, and the previous animation is destroyed before the
		// new bytes load.
		this.initEmojiCanvs();
		String dynamicEmojiPath = EmojiSearchBO.getSearchEmojiPath(discCacheAware, searchBo.dynamicImagePath);
		// 本地gif资源
		byte[] resByte = ClassTypeConvertUtil.readFromFile(dynamicEmojiPath, 0, (int) new File(dynamicEmojiPath).length());
		gifBrowseView.setGifImage(resByte);
		gifBrowseView.setLoopAnimation();
		gifBrowseView.setListener(this, 2);
		// The old child is removed first so that only one animation is shown.
		emojiResLayout.removeAllViews();
		emojiResLayout.addView(gifBrowseView);
		emojiDescTextview.setText(searchBo.description);
	}
	
	/**
	 * Checks for null and then clears the field, so calling it twice in a row is harmless.
	 */
	private void destroyGif(){
		if (this.gifBrowseView != null) {
			this.gifBrowseView.destroy();
		}
		this.gifBrowseView = null;
	}
	
	private void destroyDrawable(){
		if (this.drawableGif != null) {
			this.drawableGif.destroy();
		}
		this.drawableGif = null;
	}
	
	/**
	 * The animation callbacks are ignored; setLoopAnimation keeps the GIF repeating.
	 */
	@Override
	public void gifEnd(int num) {		
	}

	@Override
	public void frameCount(int frame) {
	}

	@Override
	public void doLeftClick() {
		finish();
	}

	@Override
	public void doRightClick() {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Sets the resource used by the share buttons; the first result played automatically sets
		// it when results arrive.
		this.playEmojiResourceBo = EmojiSearchBO.parseSearchBO2ResourceBO(discCacheAware, emojiSearchList.get(position));
		this.doPlaySearchEmoji(emojiSearchList.get(position));
		// Marks the tapped position in the adapter and redraws the grid so the item is
		// highlighted.
		emojiSearchAdapter.setCurrFocusPosition(position);
		emojiSearchAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Scans the list in order and compares each element's dynamicPath with target's. It returns
	 * true at the first match and false for an empty list.
	 */
	public boolean isContains(List<EmojiResourceBO> list,EmojiResourceBO target){
		boolean result = false;
        Iterator<EmojiResourceBO> it2 = list.iterator();  
        while(it2.hasNext()){  
        	EmojiResourceBO obj = it2.next();  
        	if(obj.dynamicPath.equals(target.dynamicPath)){
        		result = true;
        		break;
        	}            
        }
        return result;		
	}
	
	/***
	 * 保存搜索到的表情
	 * @param searchBo
	 */
	private void doRecordSearchEmoji(EmojiSearchBO searchBo){
		// Copies nothing when the item has no dynamic image path; the static path is not checked
		// here.
		if(searchBo == null || TextUtils.isEmpty(searchBo.dynamicImagePath)){
			return;
		}
		//保持staticPath
		String staticSearchName = EmojiSearchBO.getSearchEmojiPath(discCacheAware, searchBo.staticImagePath);
		InputStream staticIs = ClassTypeConvertUtil.getInputStream(staticSearchName, 0,
				(int) new File(staticSearchName).length());
		String staticEmojiName = md5FileNameGenerator.generate(searchBo.staticImagePath)+".png";
		CopyFileUtil.write2SDFromInput(StorageUtils.DIR_SEARCH, staticEmojiName,staticIs);
		playEmojiResourceBo.staticPath = StorageUtils.DIR_SEARCH + staticEmojiName;
		//保持dynamicPath
		String dynamicSearchName = EmojiSearchBO.getSearchEmojiPath(discCacheAware, searchBo.dynamicImagePath);
		InputStream dynamicIs = ClassTypeConvertUtil.getInputStream(dynamicSearchName, 0,
				(int) new File(dynamicSearchName).length());
		String dynamicEmojiName = md5FileNameGenerator.generate(searchBo.dynamicImagePath)+".gif";
		CopyFileUtil.write2SDFromInput(StorageUtils.DIR_SEARCH, dynamicEmojiName,dynamicIs);
		playEmojiResourceBo.dynamicPath = StorageUtils.DIR_SEARCH + dynamicEmojiName;
	}
	
	/**
	 * Converts the playing item to an EmojiPackageBO, logs an analytics event and opens
	 * EmojiDetailActivity with the item under "itemObj".
	 */
	private void start2EmojiDetail(){
		EmojiPackageBO emojiPackageBo = EmojiSearchBO.parseSearchBO2PackageBO(this.playEmojiSearchBo);//当前播放的表情
		UmengEventUtils.doEmojiOperate(this, emojiPackageBo,"emojidetail_browse");
		Intent intent = new Intent(this,EmojiDetailActivity.class);
		intent.putExtra("itemObj", emojiPackageBo);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.imgbtn_shortmessage:
				if(playEmojiSearchBo != null){
					// Items whose isFree and isOrder both equal "0" are not shared; the user goes
					// to the detail screen instead. All four buttons follow the same rule.
					if(playEmojiSearchBo.isFree.equals("0") && playEmojiSearchBo.isOrder.equals("0")){
						this.start2EmojiDetail();
					}else{
						// The copy runs before ShareUtils is built, so the resource it receives
						// already holds the copied paths.
						doRecordSearchEmoji(playEmojiSearchBo);
						shareUtils = new ShareUtils(this, this.playEmojiResourceBo);
						shareUtils.share2ShortMessage(true);
					}
				}
				break;
			case R.id.imgbtn_wechat:
				if(playEmojiSearchBo != null){
					if(playEmojiSearchBo.isFree.equals("0") && playEmojiSearchBo.isOrder.equals("0")){
						this.start2EmojiDetail();
					}else{
						doRecordSearchEmoji(playEmojiSearchBo);
						shareUtils = new ShareUtils(this,this.playEmojiResourceBo);
						shareUtils.share2WechatEmoji(true);
					}
				}
				break;
			case R.id.imgbtn_wechatmoments:
				if(playEmojiSearchBo != null){
					if(playEmojiSearchBo.isFree.equals("0") && playEmojiSearchBo.isOrder.equals("0")){
						this.start2EmojiDetail();
					}else{
						doRecordSearchEmoji(playEmojiSearchBo);
						shareUtils = new ShareUtils(this,this.playEmojiResourceBo);
						shareUtils.share2WechatMomentsWebPage(true);
					}
				}
			break;
			case R.id.imgbtn_more:
				if(playEmojiSearchBo != null){
					if(playEmojiSearchBo.isFree.equals("0") && playEmojiSearchBo.isOrder.equals("0")){
						this.start2EmojiDetail();
					}else{
						doRecordSearchEmoji(playEmojiSearchBo);
						// Unlike the other three buttons, "more" opens a popup anchored at the
						// bottom centre of parentLayout.
						sharePopupWindow = new SharePopupWindow(this,this.playEmojiResourceBo,true);
						sharePopupWindow.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			break;
		}
	}
}
