/*
 * Shows an emoji package obtained from a validated code and lets the user act on it. For validType
 * 1 (a gift) the button either opens the installed package in EmojiBrowseActivity or downloads the
 * zip bundled with the code. For validType 2 it logs in and accepts paying for another user.
 * onCreate reads the intent extras, then initView fills the views and chooses operateType, and
 * onClick dispatches on that value. Download progress comes back as broadcasts on broadAction to
 * DetailDownloadReceiver, which moves the progress bar and then unzips and registers the package.
 * packageBo is the state shared by all three steps.
 */
package com.dalretra.dm.emoji.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.model.CodeValidateBO;
import com.dalretra.dm.emoji.model.EmojiOrderBO;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.emoji.model.PushBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.CopyFileUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CodeValidateDetailActivity extends BaseActivity implements ILoginCallBack{
	/**
	 * Set only in initView: 0 for a gift, 2 for a payment. It stays 0 when codeValidateBo or
	 * packetInfo is null or validType is neither 1 nor 2, so a click then takes the
	 * open-or-download path.
	 */
	private int operateType = 0;
	private CodeValidateBO codeValidateBo;
	/**
	 * Filled in two stages: id and name in initView, then paths and directories in
	 * doDownloadEmoji. The receiver unzips from its packagePath, so the second stage must run
	 * before a finish broadcast arrives.
	 */
	public EmojiPackageBO packageBo = null;
	private EmojiRequestAPI emojiRequestApi;
	/**
	 * Reused for every accept request; loginHandler clears it before adding validCode, so values
	 * never pile up across attempts.
	 */
	private List<NameValuePair> params;
	private String validCode;
    protected ImageLoader imageLoader ;
    protected DisplayImageOptions options;
	private ImageView packageIconImg;
	private TextView packageNameText;
	private TextView packagePriceText;
	private Button sendBtn;
	private ProgressBar downloadProgressBar;
	private TextView codeMsgText;
	/*下载广播接收器*/
	private DetailDownloadReceiver mReceiver;
	/**
	 * Sent to the download service as the "broad_action" extra so its progress broadcasts return
	 * under this action; it is also the only action the receiver's filter and handleIntent accept.
	 */
	private String broadAction="com.dalretra.dm.emoji.Receiver.CodeDownload";
	@Override
     protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
        		.showImageOnLoading(R.drawable.load_detailicon)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.load_detailicon)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.load_detailicon)       // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)         //设置加载图片解码类型
                .build();                                   // 创建配置过得DisplayImageOption对象
		params=new ArrayList<NameValuePair>();
		emojiRequestApi = new EmojiRequestAPIImpl(context,baseApplication);
		packageBo = new EmojiPackageBO();
		setContentView(R.layout.activity_codevalidatedetail);
		initActionBar(R.string.app_name,R.drawable.title_bg, R.drawable.title_icon_back, 0);
		// Both extras are read before initView, which builds the whole screen from codeValidateBo.
		codeValidateBo=(CodeValidateBO)getIntent().getSerializableExtra("CodeValidateBO");
		validCode=(String)getIntent().getStringExtra("validCode");
		initView();
		//注册下载广播
		mReceiver=new DetailDownloadReceiver();
		IntentFilter filter=new IntentFilter(); 
		filter.addAction(broadAction); 
		// From Android 13 a receiver registered at runtime must state whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		this.unregisterReceiver(mReceiver);
	}
	private void initView() {
		packageIconImg = (ImageView)findViewById(R.id.img_package);
		packageNameText = (TextView)findViewById(R.id.textview_emoji);
		packagePriceText = (TextView)findViewById(R.id.textview_price);
		sendBtn = (Button)findViewById(R.id.btn_operate);
		downloadProgressBar = (ProgressBar)findViewById(R.id.download_progressbar);
		codeMsgText = (TextView)findViewById(R.id.textview_codemsg);
		// The activity is the listener, so clicks reach onClick, which routes by view id.
		sendBtn.setOnClickListener(this);
		if(codeValidateBo!=null && codeValidateBo.packetInfo!=null){
			//装载图标
			imageLoader.displayImage(codeValidateBo.packetInfo.imagePath, packageIconImg, options);
			packageNameText.setText(codeValidateBo.packetInfo.packetName);
			String formatStr  = context.getResources().getString(R.string.format_price);
			String priceChars = String.format(formatStr,codeValidateBo.packetInfo.price);
			packagePriceText.setText(priceChars);
			//构建封装包
			packageBo.id = codeValidateBo.packetInfo.packetId;
			packageBo.name = codeValidateBo.packetInfo.packetName;
			if(codeValidateBo.validType==1){
				operateType=0;
				codeMsgText.setText(codeValidateBo.benefactor+"赠送了一套\""+codeValidateBo.packetInfo.packetName+"\",快下载下来吧");
				// The lookup is given a packageBo holding only id and name. A non-empty
				// charletPath (for chartlets) or emojiPath (otherwise) counts as installed;
				// onClick repeats this test, so the button label matches what a click does.
				MenuDirectoryXmlBO  directoryXmlBo = MenuDirectoryXmlBO.getEmojiTypeBOByTopic(packageBo);
				if(packageBo.isChartlet()){
				    if(directoryXmlBo!=null && !TextUtils.isEmpty(directoryXmlBo.charletPath)){
				    	sendBtn.setText("立即使用");
				    }else{
				    	sendBtn.setText("立即下载");
				    }
				}else{ //表情包
				    if(directoryXmlBo!=null && !TextUtils.isEmpty(directoryXmlBo.emojiPath)){
				    	sendBtn.setText("立即使用");
				    }else{
				    	sendBtn.setText("立即下载");
				    }
				}
			}else if(codeValidateBo.validType==2){
				codeMsgText.setText("你已同意代"+codeValidateBo.blager+"支付一套\""+codeValidateBo.packetInfo.packetName+"\"");
				sendBtn.setText("立即支付");
				operateType = 2;
			}
		}
		
	}
	
	/*下载表情资源*/
	private void doDownloadEmoji(EmojiOrderBO emojiOrderBo) {
		if(emojiOrderBo!=null){
			   // Copies the order's paths into the shared packageBo so doAddEmojiZIP and
			   // doUpdateDirectory can use them once the download broadcast arrives.
			   packageBo.isOrder="1";
			   packageBo.iconPath = emojiOrderBo.iconPath;
			   packageBo.xmlPath = emojiOrderBo.xmlPath;
			   packageBo.packagePath = emojiOrderBo.packagePath;
			   packageBo.staticDirectory = emojiOrderBo.staticDirectory;
			   packageBo.dynamicDirectory = emojiOrderBo.dynamicDirectory;
			   packageBo.resourceCount = emojiOrderBo.resourceCount;
			   packageBo.emojiType = emojiOrderBo.emojiType;
			   packageBo.parentId=emojiOrderBo.parentId;
			   // Built the same way as in doAddEmojiZIP, so both refer to one file; any existing
			   // copy is deleted so the service writes a fresh one.
			   String zipfilePath = StorageUtils.DIR_DOWNLOAD+ClassTypeConvertUtil.getUrlFileName(emojiOrderBo.packagePath);
			   File file = new File(zipfilePath);
		       if(file.exists()){
		    	  file.delete();
		       }
			   // Starts the download service through an implicit intent, using the action name.
			   // The "type" and "url" extras tell it what to fetch, and "broad_action" tells it
			   // where to report.
			   Intent intent = new Intent("com.dalretra.dm.libaray.service.download.service."+"IDownloadService");
			   intent.putExtra("type",6);
		       intent.putExtra("broad_action", broadAction);
		       intent.putExtra("url", emojiOrderBo.packagePath);
		       context.startService(intent); 
		}else{
			Toast.makeText(context, "没有相关的数据", Toast.LENGTH_SHORT).show();
		}
		   
	}
	
	/**
	 * Runs when the receiver gets type 1 or 10. On a successful unzip into DIR_RESOURCE it
	 * registers the package's directory and relabels the button to "use". On failure it deletes
	 * the zip so the next attempt downloads it again. In both cases the button is made clickable
	 * and the progress bar is hidden.
	 */
	private void doAddEmojiZIP(EmojiPackageBO packageBo) {
		 String zipfilePath = StorageUtils.DIR_DOWNLOAD+ClassTypeConvertUtil.getUrlFileName(packageBo.packagePath);
		 File file = new File(zipfilePath);
		 CopyFileUtil cfu = CopyFileUtil.getInstance(context);
		 //解压表情宝贝到指定目录
		 boolean result = cfu.upZipFile(file, StorageUtils.DIR_RESOURCE);
		 if(result){
			 doUpdateDirectory(packageBo);
			 sendBtn.setText("立即使用");
		 }else{  
			 Toast.makeText(context,"此资源无法下载，再试试看~", Toast.LENGTH_SHORT).show();
			 file.delete();
			 sendBtn.setText("立即下载");
		 }
		 sendBtn.setClickable(true);
		 downloadProgressBar.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_operate: //按钮操作事件
			if(operateType==0){
			  MenuDirectoryXmlBO  menuBO = MenuDirectoryXmlBO.getEmojiTypeBOByTopic(packageBo);
			  // Same installed test as initView; if it fails, the content carried by the code is
			  // downloaded instead.
			  if(menuBO!=null && !TextUtils.isEmpty(packageBo.isChartlet()?menuBO.charletPath:menuBO.emojiPath)){
				 Intent intent = new Intent(context,EmojiBrowseActivity.class);
				 intent.putExtra("itemObj", menuBO);
				 context.startActivity(intent);
			  }else{
				  // No local directory entry with a path for this kind exists yet, so the content
				  // bundled with the validated code is downloaded.
				  if(codeValidateBo!=null && codeValidateBo.content!=null){
					  doDownloadEmoji(codeValidateBo.content);
				  }else{
					   Toast.makeText(context, "没有相关的数据", Toast.LENGTH_SHORT).show();
				  }
			  }
			}else if(operateType==1){
				
			}else if(operateType==2){
				// With a stored phone number the app logs in directly; otherwise the LoginService
				// UI opens and its result arrives in response().
				if(!TextUtils.isEmpty(baseApplication.getUserPhoneNum())){
					emojiRequestApi.doLogin(loginHandler);
				}else{
				   LoginService.login(context, this, false);
				}
			}else if(operateType==3){
				
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void doLeftClick() {
		finish();
	}

	@Override
	public void doRightClick() {
	}
	
	/**
	 * 登录返回处理
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				params.clear();
				params.add(new BasicNameValuePair("validCode", validCode));
				emojiRequestApi.doAcceptBlag( acceptHandler, params);
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 同意支付后的响应
	 */
	private Handler acceptHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.displayToast(context, "支付失败："+msg.obj);
				break;
			case 1:
				PushBO pushBo=(PushBO)msg.obj;
				emojiRequestApi.doPushMsg(null, pushBo);
				ToastUtil.displayToast(context, "支付成功");
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Registration results are ignored here.
	 */
	public void onRegisterResponse(com.melvenia.loginsdk.bean.RegisterBean bean) {}
	@Override
	public void response(LoginBean bean) {
		if (bean != null && bean.isSuccess()) {
			baseApplication.setUserPhoneNum(bean.phoneNum);
			emojiRequestApi.doLogin(loginHandler);
		}else{
		  ToastUtil.displayToast(context, "提醒："+"登录失败");
		}
	}
	
	
	
	//广播处理
	  public class DetailDownloadReceiver extends BroadcastReceiver{
			@Override 

			public void onReceive(Context context, Intent intent) { 
				handleIntent(intent);
			}

			private void handleIntent(Intent intent) {
				// Drops any intent whose action is not broadAction.
				if(intent ==null || !intent.getAction().equals(broadAction)){
					return;
				}
				// Type codes: 6 shows the bar, 0 updates progress, 1 and 10 unzip the package, 9
				// reports failure. A missing extra gives -1 and is ignored.
				int type = intent.getIntExtra("type", -1);
				String path = intent.getStringExtra("url");
				String progress = null;
				switch (type) {
				case 1:
					doAddEmojiZIP(packageBo);
					break;
				case 9:
					  Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					break;
				case 6:
					downloadProgressBar.setVisibility(View.VISIBLE);
					break;
				case 0: 
					// Progress arrives as a string and is parsed to an int for the bar.
					progress = intent.getStringExtra("process_progress");
					//更新进度
					//下载进度条  
					downloadProgressBar.setProgress(Integer.parseInt(progress));
					break;
				case 10:
					doAddEmojiZIP(packageBo);
					break;
				default:
					break;
				}
			}   
	   }
}
