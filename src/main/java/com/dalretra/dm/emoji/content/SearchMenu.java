/*
 * Drives the emoji search screen: ten animated hot-word labels, a text box with clear and search
 * buttons, a result grid, a preview area that plays the chosen GIF, and four share buttons. A
 * search can start from the typed text, a hot word, or an intent extra named "keyword". It posts a
 * request through EmojiRequestAPI, and searchHandler takes the reply, refills the shared
 * emojiSearchList and plays the first hit. Tapping a grid item swaps the preview. A share tap
 * checks the current item's flags, then copies its cached images into the search directory and
 * passes those paths to ShareUtils or SharePopupWindow.
 */
package com.dalretra.dm.emoji.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.ant.liao.GifDrawable;
import com.ant.liao.GifListener;
import com.ant.liao.GifView;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.activity.EmojiDetailActivity;
import com.dalretra.dm.emoji.adapter.GridViewEmojiSearchAdapter;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.common.constenum.ConstData;
import com.dalretra.dm.emoji.common.utils.UmengEventUtils;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.EmojiResourceBO;
import com.dalretra.dm.emoji.model.EmojiSearchBO;
import com.dalretra.dm.emoji.model.EmojiSearchReturnBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.CopyFileUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.common.tool.UIUtils;
import com.dalretra.dm.libaray.widget.MessageDialog;
import com.dalretra.dm.libaray.widget.ScrollingTextView;
import com.dalretra.dm.share.action.ShareUtils;
import com.dalretra.dm.share.widget.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索界面
 * 
 */
public class SearchMenu extends BaseMenu {

	private FrameLayout hotwordLayout;
	private RelativeLayout searchLayout;
	private Button searchBtn;
	private EditText searchEdt;
	private ImageView clearImgBtn;
	private ImageButton shortMessageImgBtn; //短信
	private ImageButton wechatImgBtn; //微信
	private ImageButton wechatMomentImgBtn; //朋友圈
	private ImageButton moreImgBtn; //更多
	
	/**
	 * Public cache helpers set up in initSdkData; the generator names copied files by hashing the
	 * remote image path, so the same image always maps to the same file name.
	 */
	public Md5FileNameGenerator md5FileNameGenerator;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	public DiscCacheAware discCacheAware;
	/**
	 * Preferences file "app_common", read once in initView to get the hot-word list.
	 */
	public SharedPreferences commonSharedP;
	public SharedPreferences.Editor commonEditor;
	
	private TextView word1, word2, word3, word4, word5, word6, word7, word8, word9, word10;
	private LinearLayout homeLayout;
	private ScrollingTextView emojiDescTextview;
	private ScrollingTextView emojiNameTextview;
	private LinearLayout emojiResLayout;
	private GridView emojiSearchGridView;
	private LinearLayout noResultMsgLayout;
	private GridViewEmojiSearchAdapter emojiSearchAdapter;
	
	/**
	 * One request parameter list reused for every search; doSearch clears it before adding the
	 * three entries.
	 */
	private List<NameValuePair> params;
	private EmojiRequestAPI emojiRequestApi;
	private GifDrawable drawableGif = null;
	private ShareUtils shareUtils;
	
	private List<String> hotwordsList;
	/**
	 * Backing list owned by emojiSearchAdapter; it is cleared and refilled in place, never
	 * replaced, so the adapter keeps seeing the same list.
	 */
	private List<EmojiSearchBO> emojiSearchList;
	private EmojiSearchReturnBO searchReturnBo;
	/**
	 * Search item now shown in the preview; it stays null until the first result or grid tap, and
	 * doShareEmoji does nothing while it is null.
	 */
	private EmojiSearchBO playEmojiSearchBo;
	
	/**
	 * Resource built from the same item as playEmojiSearchBo. It is always assigned just before
	 * doPlaySearchEmoji, so the two stay paired, and doRecordSearchEmoji fills in its local file
	 * paths before sharing.
	 */
	private EmojiResourceBO playEmojiResourceBo;
	private MessageDialog msgDialog;
	private SharePopupWindow sharePopupWindow;
	private LinearLayout browseLayout;
	
	private GifView gifBrowseView;
	private LinearLayout emojiLoadLayout;
	private ImageView emojiToastImg;
	private TextView emojiToastTextView;
	/**
	 * initSdkData has to run before initView because initView reads hot words from commonSharedP.
	 * A non-empty "keyword" extra on the launching intent starts a search at once, so the screen
	 * can open on results instead of the hot-word cloud.
	 */
	public SearchMenu(ViewGroup parent, Activity activity, BaseApplication baseApp, int viewId, Bundle savedInstanceState) {
		super(parent, activity, baseApp, viewId, savedInstanceState);
		initSdkData();
		initView();
		
		//INIT DATA
		String keyword = activity.getIntent().getStringExtra("keyword");
		if(!TextUtils.isEmpty(keyword)){
			doSearch(keyword);
		}
	}
	
	/**
	 * 初始化SDK
	 */
	private void initSdkData() {
		// Turns on analytics debug mode and activity duration tracking, then sets up the share SDK
		// with this activity, before any share button can be pressed.
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(true);
		//初始化ShareSDK
		ShareSDK.initSDK(activity);
		
		emojiRequestApi = new EmojiRequestAPIImpl(activity, baseApp);
		params = new ArrayList<NameValuePair>();
		
		commonSharedP = activity.getSharedPreferences("app_common", Context.MODE_PRIVATE);
		commonEditor = commonSharedP.edit();
		//UIL
		imageLoader = ImageLoader.getInstance();
		discCacheAware = imageLoader.getDiscCache();
		md5FileNameGenerator = new Md5FileNameGenerator();
		// Grid thumbnails show the same placeholder while loading, for an empty URI and on
		// failure. They are cached in memory and on disk, so the disk cache can later supply the
		// files that doPlaySearchEmoji and doRecordSearchEmoji read. RGB_565 uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.load_listicon)
		.showImageForEmptyUri(R.drawable.load_listicon)
		.showImageOnFail(R.drawable.load_listicon)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	private void initView(){
		homeLayout = (LinearLayout)view.findViewById(R.id.fragment_emoji);
		
		// initHotTextView reads indexes 0 to 9, so this list must hold at least ten words.
		hotwordsList = ConstData.getInitNetHotWords(commonSharedP);
		emojiSearchList = new ArrayList<EmojiSearchBO>();
		
		searchLayout = (RelativeLayout)view.findViewById(R.id.rlayout_search);
		clearImgBtn = (ImageView)view.findViewById(R.id.img_clear);
		searchEdt = (EditText)view.findViewById(R.id.edit_search);
		searchBtn = (Button)view.findViewById(R.id.btn_search);
		hotwordLayout = (FrameLayout)view.findViewById(R.id.hot_key_layout);
		//init hot text view
		initHotTextView();
		
		noResultMsgLayout = (LinearLayout)view.findViewById(R.id.layout_noresult_msg);
		
		clearImgBtn.setOnClickListener(new ViewClickListener());
		searchBtn.setOnClickListener(new ViewClickListener());
		searchEdt.addTextChangedListener(new EditTextChangeListener());
		
		browseLayout = (LinearLayout)view.findViewById(R.id.layout_browse);
		emojiDescTextview = (ScrollingTextView)view.findViewById(R.id.textview_emojidesc);
		emojiNameTextview = (ScrollingTextView)view.findViewById(R.id.textview_emojiname);
		emojiResLayout = (LinearLayout)view.findViewById(R.id.llayout_gifview);
		emojiSearchGridView = (GridView)view.findViewById(R.id.gridview_searchemoji);
		shortMessageImgBtn = (ImageButton)view.findViewById(R.id.imgbtn_shortmessage);
		wechatImgBtn = (ImageButton)view.findViewById(R.id.imgbtn_wechat);
		wechatMomentImgBtn = (ImageButton)view.findViewById(R.id.imgbtn_wechatmoments);
		moreImgBtn = (ImageButton)view.findViewById(R.id.imgbtn_more);
		
		shortMessageImgBtn.setOnClickListener(new ViewClickListener());
		wechatImgBtn.setOnClickListener(new ViewClickListener());
		wechatMomentImgBtn.setOnClickListener(new ViewClickListener());
		moreImgBtn.setOnClickListener(new ViewClickListener());
		
		emojiSearchAdapter = new GridViewEmojiSearchAdapter(activity, emojiSearchList);
		emojiSearchAdapter.isShowDesc = true;
		emojiSearchGridView.setAdapter(emojiSearchAdapter);
		emojiSearchGridView.setOnItemClickListener(new EmojiItemClickListener());
		
		emojiLoadLayout = (LinearLayout)view.findViewById(R.id.layout_load_emoji);
		emojiToastImg = (ImageView)view.findViewById(R.id.img_toast_emoji);
		emojiToastTextView = (TextView)view.findViewById(R.id.textview_toast_emoji);
		
		initEmojiCanvs();
	}
	
	/**
	 * Each label gets one hot word, a click listener that searches for its own text, and a
	 * slide-in animation. A nonzero offset is a random value in [2, 7), signed to match the
	 * label's place in the cloud. For example, word1 starts between 2 and 7 of its own heights
	 * above its spot and drops straight down, while word9 starts below and to the right.
	 */
	private void initHotTextView(){
		word1 = (TextView) view.findViewById(R.id.hot_key1);
		word1.setText(hotwordsList.get(0));
		word1.startAnimation(getAnimation(0.0f, (float) -(Math.random() * 5 + 2.0f)));
		word1.setOnClickListener(new ViewClickListener());
		
		word2 = (TextView) view.findViewById(R.id.hot_key2);
		word2.setText(hotwordsList.get(1));
		word2.startAnimation(getAnimation((float) (Math.random() * 5 + 2.0f), (float) -(Math.random() * 5 + 2.0f)));
		word2.setOnClickListener(new ViewClickListener());
		
		word3 = (TextView) view.findViewById(R.id.hot_key3);
		word3.setText(hotwordsList.get(2));
		word3.startAnimation(getAnimation((float) -(Math.random() * 5 + 2.0f), (float) -(Math.random() * 5 + 2.0f)));
		word3.setOnClickListener(new ViewClickListener());
		
		word4 = (TextView) view.findViewById(R.id.hot_key4);
		word4.setText(hotwordsList.get(3));
		word4.startAnimation(getAnimation((float) (Math.random() * 5 + 2.0f), 0.0f));
		word4.setOnClickListener(new ViewClickListener());
		
		word5 = (TextView) view.findViewById(R.id.hot_key5);
		word5.setText(hotwordsList.get(4));
		word5.startAnimation(getAnimation((float) -(Math.random() * 5 + 2.0f), 0.0f));
		word5.setOnClickListener(new ViewClickListener());
		
		word6 = (TextView) view.findViewById(R.id.hot_key6);
		word6.setText(hotwordsList.get(5));
		word6.startAnimation(getAnimation((float) (Math.random() * 5 + 2.0f), 0.0f));
		word6.setOnClickListener(new ViewClickListener());
		
		word7 = (TextView) view.findViewById(R.id.hot_key7);
		word7.setText(hotwordsList.get(6));
		word7.startAnimation(getAnimation((float) -(Math.random() * 5 + 2.0f), 0.0f));
		word7.setOnClickListener(new ViewClickListener());
		
		word8 = (TextView) view.findViewById(R.id.hot_key8);
		word8.setText(hotwordsList.get(7));
		word8.startAnimation(getAnimation((float) -(Math.random() * 5 + 2.0f), (float) (Math.random() * 5 + 2.0f)));
		word8.setOnClickListener(new ViewClickListener());
		
		word9 = (TextView) view.findViewById(R.id.hot_key9);
		word9.setText(hotwordsList.get(8));
		word9.startAnimation(getAnimation((float) (Math.random() * 5 + 2.0f), (float) (Math.random() * 5 + 2.0f)));
		word9.setOnClickListener(new ViewClickListener());
		
		word10 = (TextView) view.findViewById(R.id.hot_key10);
		word10.setText(hotwordsList.get(9));
		word10.startAnimation(getAnimation(0.0f, (float) (Math.random() * 5 + 2.0f)));
		word10.setOnClickListener(new ViewClickListener());
	}
	
	/**
	 * Offsets are in multiples of the view's own size, and the view always ends at its laid-out
	 * place. For example, fromXDelta 3.5 starts the label three and a half widths to the right,
	 * and it slides home over 1000 ms.
	 */
	private Animation getAnimation(float fromXDelta, float fromYDelta) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				fromXDelta, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, fromYDelta,
				Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(1000);
		return anim;
	}
	
	/**
	 * Builds a fresh GifView for every preview, since it is called on each play, after destroying
	 * the previous view and drawable. The side is 140 px at density 1.0, 180 at 1.5, and 240 at
	 * 2.0 or any other density. The margins are raw pixels and do not scale.
	 */
	private void initEmojiCanvs(){
		int gifWH = 240;
		if (BaseApplication.DENSITY == 1.0f) {
			gifWH = 140;
		} else if (BaseApplication.DENSITY == 1.5f) {
			gifWH = 180;
		} else if (BaseApplication.DENSITY == 2.0f) {
			gifWH = 240;
		}
		destroyGif();
		destroyDrawable();
		gifBrowseView = new GifView(activity);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(gifWH, gifWH);
		l.setMargins(50, 20, 50, 50);
		gifBrowseView.setLayoutParams(l); 
		gifBrowseView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
	
	/**
	 * Safe to call repeatedly: destroy runs only on a live view, and the field is always reset to
	 * null.
	 */
	public void destroyGif(){
		if(gifBrowseView != null){
			gifBrowseView.destroy();
		}
		gifBrowseView = null;
	}
	
	public void destroyDrawable(){
		if(drawableGif != null){
			drawableGif.destroy();
		}
		drawableGif = null;
	}
	
	/**
	 * 播放用户搜索表情
	 * @param searchBo
	 */
	private void doPlaySearchEmoji(EmojiSearchBO searchBo){
		playEmojiSearchBo = searchBo;
		initEmojiCanvs();
		//SET 动态图
		String dynamicEmojiPath = EmojiSearchBO.getSearchEmojiPath(discCacheAware, searchBo.dynamicImagePath);
		byte[] resByte = ClassTypeConvertUtil.readFromFile(dynamicEmojiPath, 0, (int)new File(dynamicEmojiPath).length());
		gifBrowseView.setGifImage(resByte);  
		gifBrowseView.setLoopAnimation();
		gifBrowseView.setListener(new GifPlayListener(), 2);
		emojiResLayout.removeAllViews();
		emojiResLayout.addView(gifBrowseView);
		emojiDescTextview.setText(searchBo.description);
	}
	
	
	/**
	 * Setting empty text fires afterTextChanged, which hides the clear icon and shows the hot-word
	 * layout again, so only the results need clearing here.
	 */
	private void doClear(){
		searchEdt.setText("");
		// The list is cleared and the adapter is told, so the grid drops the old items at once.
		emojiSearchList.clear();
		emojiSearchAdapter.notifyDataSetChanged();
		clearImgBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 搜索动态表情
	 */
	private void doSearch(String content){
		if (!TextUtils.isEmpty(content.trim())) {
			//统计搜索行为
			UmengEventUtils.doEmojiSearch(activity, content);
			
			searchEdt.setText(content);
			searchEdt.setSelection(content.length()); // EditText光标移动到末尾
			// 隐藏关键词排名UI
			hotwordLayout.setVisibility(View.GONE);
			noResultMsgLayout.setVisibility(View.GONE);
			
			params.clear();
			params.add(new BasicNameValuePair("pageNum", String.valueOf(1)));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(100)));
			params.add(new BasicNameValuePair("searchText", content.trim()));
			emojiRequestApi.doSearchEmoticon(searchHandler, params);

			searchLayout.setVisibility(View.VISIBLE);
			hotwordLayout.setVisibility(View.GONE);
			noResultMsgLayout.setVisibility(View.GONE);
			browseLayout.setVisibility(View.GONE);
			emojiLoadLayout.setVisibility(View.VISIBLE);
			emojiToastImg.setBackgroundResource(R.drawable.emoji_loading);
			emojiToastTextView.setText("亲，我正在努力加载~");
		} else {
			hotwordLayout.setVisibility(View.VISIBLE);
			Toast.makeText(activity, "请输入查询内容", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Only the four share buttons pass the first check, and only while a preview item exists. When
	 * both isFree and isOrder equal "0", nothing is shared; a dialog instead offers to open the
	 * whole package's detail screen. Otherwise the images are copied before switchSharePlatfrom
	 * runs, because the share helpers use the paths that doRecordSearchEmoji writes into
	 * playEmojiResourceBo.
	 */
	private void doShareEmoji(int btnId){
		if((btnId == R.id.imgbtn_shortmessage || btnId == R.id.imgbtn_wechat || btnId == R.id.imgbtn_wechatmoments || btnId == R.id.imgbtn_more) && playEmojiSearchBo != null){
			if(playEmojiSearchBo.isFree.equals("0") && playEmojiSearchBo.isOrder.equals("0")){
				//ALERT
				msgDialog = new MessageDialog(activity, R.style.MessageDialog, "温馨提醒", "亲，\"" + playEmojiSearchBo.packetName + "\"" + "需要购买整套才能使用的，来看看整套表情吧？", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						//进入详情界面
						start2EmojiDetail();
						msgDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						msgDialog.dismiss();
					}
				});
				msgDialog.show();
			}else{
				doRecordSearchEmoji(playEmojiSearchBo);
				switchSharePlatfrom(btnId);
			}
		}
	}
	
	/**
	 * 进入详情界面
	 */
	private void start2EmojiDetail(){
		// The search item is converted to a package object and passed whole as the "itemObj"
		// extra, after an analytics event for the detail view.
		EmojiPackageBO emojiPackageBo = EmojiSearchBO.parseSearchBO2PackageBO(playEmojiSearchBo);
		UmengEventUtils.doEmojiOperate(activity, emojiPackageBo, "emojidetail_browse");
		// 进入详情界面
		Intent intent = new Intent(activity, EmojiDetailActivity.class);
		intent.putExtra("itemObj", emojiPackageBo);
		activity.startActivity(intent);
	}
	
	/**
	 * Every branch shares playEmojiResourceBo, so it must already hold the copied file paths. SMS,
	 * WeChat and WeChat Moments each build a fresh ShareUtils. "More" opens a popup anchored at
	 * the bottom centre of homeLayout and needs the activity to be a BaseActivity.
	 */
	private void switchSharePlatfrom(int btnId){
		switch (btnId) {
		case R.id.imgbtn_shortmessage: //SMS
			shareUtils = new ShareUtils(activity, playEmojiResourceBo);
			shareUtils.share2ShortMessage(true);
			break;
		case R.id.imgbtn_wechat:
			shareUtils = new ShareUtils(activity, playEmojiResourceBo);
			shareUtils.share2WechatEmoji(true);
			break;
			
		case R.id.imgbtn_wechatmoments:
			shareUtils = new ShareUtils(activity, playEmojiResourceBo);
			shareUtils.share2WechatMomentsWebPage(true);
			break;
			
		case R.id.imgbtn_more:
			sharePopupWindow = new SharePopupWindow((BaseActivity)activity, playEmojiResourceBo, true);
			sharePopupWindow.showAtLocation(homeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			break;

		default:
			break;
		}
	}
	
	/**
	 * 把当前表情的静态图和动态图从缓存复制到搜索目录，并记录其路径
	 * @param searchBo
	 */
	private void doRecordSearchEmoji(EmojiSearchBO searchBo){
		// Skipped when there is no dynamic path, and then the resource paths stay as they were.
		// Each copy is named by hashing the remote image path plus ".png" or ".gif", so sharing
		// the same emoji again writes to the same file name.
		if(searchBo != null && !TextUtils.isEmpty(searchBo.dynamicImagePath)){
			String staticSearchName = EmojiSearchBO.getSearchEmojiPath(discCacheAware, searchBo.staticImagePath);
			InputStream staticIs = ClassTypeConvertUtil.getInputStream(staticSearchName, 0, (int)new File(staticSearchName).length());
			String staticEmojiName = md5FileNameGenerator.generate(searchBo.staticImagePath) + ".png";
			CopyFileUtil.write2SDFromInput(StorageUtils.DIR_SEARCH, staticEmojiName, staticIs);
			playEmojiResourceBo.staticPath = StorageUtils.DIR_SEARCH + staticEmojiName;
			
			String dynamicSearchName = EmojiSearchBO.getSearchEmojiPath(discCacheAware, searchBo.dynamicImagePath);
			InputStream dynamicIs = ClassTypeConvertUtil.getInputStream(dynamicSearchName, 0, (int)new File(dynamicSearchName).length());
			String dynamicEmojiName = md5FileNameGenerator.generate(searchBo.dynamicImagePath) + ".gif";
			CopyFileUtil.write2SDFromInput(StorageUtils.DIR_SEARCH, dynamicEmojiName, dynamicIs);
			playEmojiResourceBo.dynamicPath = StorageUtils.DIR_SEARCH + dynamicEmojiName;
		}
	}
	
	/**
	 * 搜索表情处理
	 */
	private Handler searchHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A reply swaps the loading prompt for the browse area and keeps the hot words
				// hidden.
				searchLayout.setVisibility(View.VISIBLE);
				hotwordLayout.setVisibility(View.GONE);
				browseLayout.setVisibility(View.VISIBLE);
				emojiLoadLayout.setVisibility(View.GONE);
				
				searchReturnBo = (EmojiSearchReturnBO) msg.obj;
				List<EmojiSearchBO> retData = searchReturnBo.emojiList;
				// Result code "000006" is treated as no data and shows the no-result message, but
				// the list is still replaced below, so the old hits are dropped either way.
				if(searchReturnBo.resultCode.equals("000006")){
					//NO DATA FOUND
					noResultMsgLayout.setVisibility(View.VISIBLE);
				}else{
					noResultMsgLayout.setVisibility(View.GONE);
				}
				
				emojiSearchList.clear();
				emojiSearchList.addAll(retData);
				emojiSearchAdapter.notifyDataSetChanged();
				
				// The first hit is previewed at once. Its resource object is set before playing,
				// which keeps playEmojiResourceBo and playEmojiSearchBo paired.
				if(emojiSearchList != null && emojiSearchList.size() > 0){
					//默认播放第一个
					playEmojiResourceBo = EmojiSearchBO.parseSearchBO2ResourceBO(discCacheAware, emojiSearchList.get(0));
					doPlaySearchEmoji(emojiSearchList.get(0));
				}
				break;
				
			case 0:
				// On failure the error text goes into the name label, and the loading layout stays
				// visible in place of the browse area.
				String emsg = msg.obj.toString();
				emojiNameTextview.setText("亲，加载失败~" + emsg);
				
				searchLayout.setVisibility(View.VISIBLE);
				hotwordLayout.setVisibility(View.GONE);
				noResultMsgLayout.setVisibility(View.GONE);
				browseLayout.setVisibility(View.GONE);
				emojiLoadLayout.setVisibility(View.VISIBLE);
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * 按钮监听器
	 * 
	 */
	class ViewClickListener implements View.OnClickListener {
		/**
		 * The keyboard is hidden on every tap first. Hot-word labels search for whatever text they
		 * currently show, and any other id falls through to doShareEmoji, which acts only on the
		 * four share buttons.
		 */
		public void onClick(View v) {
			UIUtils.hideSoftInput(v);
			switch (v.getId()) {
			case R.id.btn_search:
				doSearch(searchEdt.getText().toString());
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
			default:
				//SHARE
				doShareEmoji(v.getId());
				break;
			}
		}
	}
	
	/**
	 * 表情点击事件
	 *
	 */
	class EmojiItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			UIUtils.hideSoftInput(view);
			switch (adapterView.getId()) {
				case R.id.gridview_searchemoji:
					playEmojiResourceBo = EmojiSearchBO.parseSearchBO2ResourceBO(discCacheAware,emojiSearchList.get(position));
					doPlaySearchEmoji(emojiSearchList.get(position));
					emojiSearchAdapter.setCurrFocusPosition(position);
					emojiSearchAdapter.notifyDataSetChanged();
					break;
					
				default:
					break;
			}
		}
	}
	
	/**
	 * Both callbacks are empty, so playback events reach this listener and are ignored.
	 */
	class GifPlayListener implements GifListener{
		@Override
		public void gifEnd(int maxLoop) {
			
		}

		@Override
		public void frameCount(int count) {
			
		}
	}
		
	/**
	 * EditText文本变化监听器
	 * 
	 */
	class EditTextChangeListener implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		
		/**
		 * Reads the box itself rather than s. Any text shows the clear icon and marks the search
		 * button selected. Empty text reverses both and shows the hot-word cloud again, which is
		 * how doClear and manual deleting bring the hot words back.
		 */
		public void afterTextChanged(Editable s) {
			if (searchEdt.getText() != null && searchEdt.getText().length() > 0) { //输入框有值
				clearImgBtn.setVisibility(View.VISIBLE);
				searchBtn.setSelected(true);
			} else { //没有内容布局
				searchBtn.setSelected(false);
				clearImgBtn.setVisibility(View.GONE);
				hotwordLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
