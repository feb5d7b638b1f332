/*
 * Splash entry screen. onCreate shows cached splash images and, if a local emoji directory XML
 * exists, sends its type ids to the server to update the menu; otherwise it goes straight to
 * loadThread. The Handler merges the reply into the parsed menus and then starts loadThread. That
 * thread waits three seconds and opens either the home screen or, while the "guide_used" flag in
 * the "app_common" preferences is still unset, the guide. On that first run loadThread also writes
 * the flag.
 */
package com.dalretra.dm.emoji.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.common.utils.OperateXmlUtils;
import com.dalretra.dm.emoji.model.EmojiDirectoryXmlBO;
import com.dalretra.dm.emoji.model.UpdateMenuReturnBo;
import com.dalretra.dm.libaray.actions.guide.BaseGuideActivity;
import com.dalretra.dm.libaray.actions.splash.BaseSplashActivity;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 *
 * 入口类（表情包管家）
 *
 */
public class EmojiSplashActivity extends BaseSplashActivity {
	private ImageView splashImg;
	private ImageView goneImg;
	private SharedPreferences.Editor commonEditor;
	private SharedPreferences commonSharedP;
	/**记录是否使用进入过新手引导页*/
	public Boolean isUsedGuide;
	
	public String springMenuImg;
	public String splashPagePath;
	public String splahsPageCode;
	private EmojiRequestAPI emojiRequestApi;
	private List<EmojiDirectoryXmlBO> emojiMenus;
	private File directoryFile;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	
	/**
	 * Both the failure reply (what 0) and the update reply (what 1) end by starting loadThread, so
	 * the jump happens whether or not the request succeeds.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
				//数据加载失败
				case 0:
					loadThread.start();
					Toast.makeText(context,msg.obj.toString(),Toast.LENGTH_SHORT).show();
					break;
				//数据更新
				case 1:
					UpdateMenuReturnBo retData = (UpdateMenuReturnBo)msg.obj;
					if(retData != null && retData.content != null && retData.content.size() > 0){
						// The old directory file is deleted only when updateMenu reports success.
						boolean isSuccess = EmojiDirectoryXmlBO.updateMenu(emojiMenus, retData.content);
						if(isSuccess){
							directoryFile.delete();//删除旧的文件
						}
					}
					loadThread.start();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.splash_bg)
							.showImageForEmptyUri(R.drawable.splash_bg)
							.showImageOnFail(R.drawable.splash_bg)
							.cacheInMemory(true)
			                .cacheOnDisc(true)
			                .bitmapConfig(Bitmap.Config.RGB_565)
			                .build();
		String directoryPath = StorageUtils.DIR_RESOURCE+"emoji_directory.xml";
		directoryFile = new File(directoryPath);
		try{
			if(directoryFile != null && directoryFile.exists()){
				emojiMenus = OperateXmlUtils.getEmojiDirectiry(directoryPath);
				// Joins the non-empty typeIds with commas; for example, typeIds "3" and "7" give
				// "3,7", and entries with an empty typeId are skipped.
				String ids = "";
				for(int i=0;i<emojiMenus.size();i++){
					EmojiDirectoryXmlBO emojiBo = emojiMenus.get(i);
					if(!TextUtils.isEmpty(emojiBo.typeId)){
						if(i == (emojiMenus.size() - 1)){
							ids = ids+emojiBo.typeId;
						}else{
							ids = ids+emojiBo.typeId+",";
						}						
					}
				}
				emojiRequestApi = new EmojiRequestAPIImpl(context, baseApplication);
				// The reply comes back through handler, which then starts loadThread; when the
				// file is missing or an exception is caught, loadThread is started directly
				// instead.
				emojiRequestApi.doUpdateMenu(handler, ids);
			}else{
				loadThread.start();
			}
		}catch(Exception e){
			loadThread.start();
		}
		
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(true);
		setContentView(R.layout.activity_emojisplash);
		splashImg = (ImageView) findViewById(R.id.img_splash);
		goneImg = (ImageView) findViewById(R.id.img_gone);
		// Mode 0 is Context.MODE_PRIVATE. When a stored image path is empty, the image options
		// show the splash_bg placeholder.
		commonSharedP = getSharedPreferences("app_common", 0);
		commonEditor =  commonSharedP.edit();
		springMenuImg = commonSharedP.getString("menuImagePath", "");
		splashPagePath = commonSharedP.getString("splash_pagepath","");
		splahsPageCode = commonSharedP.getString("splash_pagecode", "0");
		try{
			imageLoader.displayImage(springMenuImg, goneImg, options);
			imageLoader.displayImage(splashPagePath, splashImg, options);
			// loadThread may already be running by the time isUsedGuide is assigned here; the
			// thread reads it only after its 3-second sleep.
			isUsedGuide = commonSharedP.getBoolean("guide_used", false);
		}catch(Exception e){
			
		}
	}
	
	/***
	 * 延时后跳转到首页或新手引导页
	 */
	private Thread loadThread = new Thread(){
		public void run() {
			super.run();
			// Gives this thread a Looper; it is quit before loop() at the end, so the thread ends
			// after the jump.
			Looper.prepare();
			try {
				// A fixed 3000 ms splash delay.
				sleep(3000);
				Intent intent = null;
				if(EmojiSplashActivity.this.isUsedGuide){
					intent = new Intent(EmojiSplashActivity.this, EmojiHomeActivity.class);
				}else{
					// The flag is committed before the guide opens, so later launches go straight
					// to the home screen.
					commonEditor.putBoolean("guide_used", true);
					commonEditor.commit();
					intent = new Intent(EmojiSplashActivity.this, BaseGuideActivity.class);
					intent.putExtra("finish", false);
					intent.putExtra("fromclz", EmojiHomeActivity.class);
				}
				startActivity(intent);
				finish();
			} catch (Exception e) {
			}
			Looper.myLooper().quit();
			Looper.loop();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name matches the one in onPause so the analytics start and end events pair up.
		MobclickAgent.onPageStart("启动界面");
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("启动界面");
		MobclickAgent.onPause(this);
	}
}
