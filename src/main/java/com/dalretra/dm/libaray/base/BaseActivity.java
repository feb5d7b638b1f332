/*
 * Base class for the app's activities. On creation it stores itself as the context, keeps the
 * Application cast to BaseApplication, the intent extras and the "fromwx" flag, builds a WeChat
 * API handle, and registers with the shared activity manager; it tells that manager again on
 * destroy. Subclasses call one of the initActionBar overloads after setting their layout, and
 * clicks on the title buttons are passed to doLeftClick and doRightClick. doUpdateDirectory loads
 * the menu directory XML, merges one package entry into it, rewrites the file and sends two
 * refresh broadcasts.
 */
package com.dalretra.dm.libaray.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.common.utils.OperateXmlUtils;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.widget.ScrollingTextView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnClickListener{

	public RelativeLayout titleBgLayout;
	public ImageButton titleLeftImgBtn;
	public ImageButton titleRightImgBtn;
	public ScrollingTextView titleTextView;
	public Context context;
	public BaseApplication baseApplication;
	public Bundle bundle;
	 /**
	  * Filled only by doUpdateDirectory, with the list as last written to the menu directory file.
	  */
	 protected List<MenuDirectoryXmlBO> directoryList;
	 //微信分享，用来判断是否是从微信页面跳转进来的
	 public boolean isFromWx = false;
	 public IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// doUpdateDirectory sends its broadcasts through this field.
		context = this;
		baseApplication = (BaseApplication)getApplication();
		// getExtras returns null when the intent carries no extras, so subclasses must null-check
		// bundle.
		bundle = this.getIntent().getExtras();
		//获取是否是微信分享 
		isFromWx = getIntent().getBooleanExtra("fromwx", false);
		
		//微信分享
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		
		// activityManager is a static that BaseApplication.initAppUtils sets during
		// Application.onCreate, which runs before any activity is created.
		BaseApplication.activityManager.addActivity(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the manager stops tracking this instance.
		BaseApplication.activityManager.finishActivity(this);
	}
	/**
	 * 
	 * @param titleName 抬头标题
	 * @param titleBg 抬头背景
	 */
	public void initActionBar(String titleName,int titleBg){
		// The views are looked up on every call, so this must run after setContentView with a
		// layout holding the four title ids; otherwise findViewById returns null and the setters
		// below throw.
		iniActionBar4View();
		if(!TextUtils.isEmpty(titleName)){
			titleTextView.setText(titleName);
		}		
		// Resource ids are positive, so 0 means "keep the layout's background"; this overload
		// always hides both buttons.
		if(titleBg>0){
			titleBgLayout.setBackgroundResource(titleBg);
		}
		titleLeftImgBtn.setVisibility(View.GONE);
		titleRightImgBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * @param titleName 抬头标题
	 * @param titleBg 抬头背景
	 */
	public void initActionBar(String titleName,int titleBg,Drawable leftDrawable,Drawable rightDrawable){
		iniActionBar4View();
		if(!TextUtils.isEmpty(titleName)){
			titleTextView.setText(titleName);
		}
		
		// A null drawable leaves that button as the layout defined it, rather than hiding it as
		// the two-argument overload does.
		if(leftDrawable!=null){
			titleLeftImgBtn.setVisibility(View.VISIBLE);
			titleLeftImgBtn.setBackgroundDrawable(leftDrawable);
			titleLeftImgBtn.setOnClickListener(this);
		}		
		if(rightDrawable!=null){
			titleRightImgBtn.setVisibility(View.VISIBLE);
			titleRightImgBtn.setBackgroundDrawable(rightDrawable);
			titleRightImgBtn.setOnClickListener(this);
		}	
		if(titleBg>0){
			titleBgLayout.setBackgroundResource(titleBg);
		}
	}

	/**
	 * 
	 * @param titleNameId 抬头标题 res id
	 * @param titleBg  抬头背景 res id
	 * @param leftDrawableId  左按钮背景 res id
	 * @param rightDrawableId 右按钮背景 res id
	 */
	public void initActionBar(int titleNameId, int titleBg, int leftDrawableId, int rightDrawableId) {
		iniActionBar4View();
		// An id of 0 skips that element, e.g. (R.string.x, 0, R.drawable.back, 0) sets the title
		// and left button only.
		if (titleNameId > 0) {
			titleTextView.setText(titleNameId);
		}
		if (leftDrawableId > 0) {
			titleLeftImgBtn.setVisibility(View.VISIBLE);
			titleLeftImgBtn.setBackgroundResource(leftDrawableId);
			titleLeftImgBtn.setOnClickListener(this);
		}
		if (rightDrawableId > 0) {
			titleRightImgBtn.setVisibility(View.VISIBLE);
			titleRightImgBtn.setBackgroundResource(rightDrawableId);
			titleRightImgBtn.setOnClickListener(this);
		}
		if (titleBg > 0) {
			titleBgLayout.setBackgroundResource(titleBg);
		}
	}
	
	public void initActionBar(String titleName, int titleBg, int leftDrawableId, int rightDrawableId) {
		iniActionBar4View();
		// Unlike the other overloads this sets the text even when titleName is null or empty.
		titleTextView.setText(titleName);
		if (leftDrawableId > 0) {
			titleLeftImgBtn.setVisibility(View.VISIBLE);
			titleLeftImgBtn.setBackgroundResource(leftDrawableId);
			titleLeftImgBtn.setOnClickListener(this);
		}
		if (rightDrawableId > 0) {
			titleRightImgBtn.setVisibility(View.VISIBLE);
			titleRightImgBtn.setBackgroundResource(rightDrawableId);
			titleRightImgBtn.setOnClickListener(this);
		}
		if (titleBg > 0) {
			titleBgLayout.setBackgroundResource(titleBg);
		}
	}
	
	private void iniActionBar4View(){
		titleLeftImgBtn = (ImageButton) findViewById(R.id.imgbtn_left);
		titleRightImgBtn = (ImageButton) findViewById(R.id.imgbtn_right);
		titleTextView = (ScrollingTextView) findViewById(R.id.scrolltext_title);
		titleBgLayout = (RelativeLayout) findViewById(R.id.rlayout_title);
	}
	
	
	@Override
	public void onClick(View view) {
		// The buttons get this listener only when an icon is supplied; views with other ids are
		// ignored.
		if(view.getId() == R.id.imgbtn_left){
			doLeftClick();
		}else if(view.getId() == R.id.imgbtn_right){
			doRightClick();
		}
	}
	
	public abstract void doLeftClick();
	public abstract void doRightClick();

	/**
	 * 根据bo更新目录
	 * @param emojiPackageBo
	 */
	protected void doUpdateDirectory(EmojiPackageBO emojiPackageBo) {
		
		//ID匹配的目录项原位更新，否则追加新的目录项，排序号取列表大小+1
		try {
			//获得menuDirectory路径
			String menuDirectoryPath = StorageUtils.DIR_RESOURCE+"menu_directory.xml";
			// A single file under StorageUtils.DIR_RESOURCE holds the whole directory.
			File menuDirectoryFile = new File(menuDirectoryPath);
			if(menuDirectoryFile!=null && menuDirectoryFile.exists()){
				directoryList = OperateXmlUtils.getMenuDirectiry(menuDirectoryPath);
				// A result of 0 or more is used as the position of the entry matching this
				// package.
				int index=EmojiPackageBO.isContains4Index(directoryList, emojiPackageBo);
				if(index>=0){
					MenuDirectoryXmlBO oldMenuDirectoryXmlBO = directoryList.get(index);
					// Removing and re-adding at the same index keeps the entry's position and its
					// orderNum. For example, a match at 1 in a list of 3 stays at 1.
					directoryList.remove(index);
					// Only the chartlet pair or the emoji pair is set, so one entry can hold both
					// kinds of package.
					if(emojiPackageBo.isChartlet()){
						oldMenuDirectoryXmlBO.charletId = emojiPackageBo.id;
						oldMenuDirectoryXmlBO.charletPath = MenuDirectoryXmlBO.getRealPath(emojiPackageBo.xmlPath,"");
					}else{
						oldMenuDirectoryXmlBO.emojiId = emojiPackageBo.id;
						oldMenuDirectoryXmlBO.emojiPath = MenuDirectoryXmlBO.getRealPath(emojiPackageBo.xmlPath,"");
					}
					directoryList.add(index,oldMenuDirectoryXmlBO);
				}else{
					MenuDirectoryXmlBO menuDirectoryXmlBO = new MenuDirectoryXmlBO();
					// New entries take their id from the package's parentId, not from its own id.
					menuDirectoryXmlBO.id = emojiPackageBo.parentId;
					menuDirectoryXmlBO.name = emojiPackageBo.name;
					menuDirectoryXmlBO.icon = emojiPackageBo.iconPath;
					if(emojiPackageBo.isChartlet()){
						menuDirectoryXmlBO.charletId = emojiPackageBo.id;
						menuDirectoryXmlBO.charletPath = MenuDirectoryXmlBO.getRealPath(emojiPackageBo.xmlPath,"");
					}else{
						menuDirectoryXmlBO.emojiId = emojiPackageBo.id;
						menuDirectoryXmlBO.emojiPath = MenuDirectoryXmlBO.getRealPath(emojiPackageBo.xmlPath,"");
					}
					// orderNum is computed before the add. With 4 entries the new one gets "5".
					menuDirectoryXmlBO.orderNum = String.valueOf(directoryList.size()+1);
					directoryList.add(menuDirectoryXmlBO);
				}
				// Opening the stream truncates the file, and updateMenuDirectory then writes the
				// full list.
				FileOutputStream os = new FileOutputStream(menuDirectoryFile);
				OperateXmlUtils.updateMenuDirectory(directoryList, os);
				 //发送广播，刷新目录
		        Intent intent = new Intent("com.dalretra.dm.receiver.updatemenu");
		        // Two separate actions are sent so that both the menu and the WeChat menu reload.
		        context.sendBroadcast(intent);
		        
		        Intent wxIntent = new Intent("com.dalretra.dm.receiver.wxupdatemenu");
		        context.sendBroadcast(wxIntent);
			}else{
				//该目录不存在时，新建xml添加该项目
				directoryList = new ArrayList<MenuDirectoryXmlBO>();
				MenuDirectoryXmlBO menuDirectoryXmlBO = new MenuDirectoryXmlBO();
				menuDirectoryXmlBO.id = emojiPackageBo.parentId;
				menuDirectoryXmlBO.name = emojiPackageBo.name;
				menuDirectoryXmlBO.icon = emojiPackageBo.iconPath;
				if(emojiPackageBo.isChartlet()){
					menuDirectoryXmlBO.charletId = emojiPackageBo.id;
					menuDirectoryXmlBO.charletPath = MenuDirectoryXmlBO.getRealPath(emojiPackageBo.xmlPath,"");
				}else{
					menuDirectoryXmlBO.emojiId = emojiPackageBo.id;
					menuDirectoryXmlBO.emojiPath = MenuDirectoryXmlBO.getRealPath(emojiPackageBo.xmlPath,"");
				}
				menuDirectoryXmlBO.orderNum = String.valueOf(directoryList.size()+1);
				directoryList.add(menuDirectoryXmlBO);
				FileOutputStream os = new FileOutputStream(menuDirectoryFile);
				OperateXmlUtils.updateMenuDirectory(directoryList, os);
				 //发送广播，刷新目录
		        Intent intent = new Intent("com.dalretra.dm.receiver.updatemenu");
		        context.sendBroadcast(intent);
		        
		        Intent wxIntent = new Intent("com.dalretra.dm.receiver.wxupdatemenu");
		        context.sendBroadcast(wxIntent);
			}
		}catch (Exception e) {
		}
	}

}
