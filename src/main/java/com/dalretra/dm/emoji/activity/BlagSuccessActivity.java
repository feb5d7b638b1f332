/*
 * Shows a package that another user paid for after a request, and lets this user download and
 * install it. onCreate reads the validCode extra, asks the API for the result through
 * doblagSuccess and listens for download broadcasts on broadAction. blagHandler fills the page and
 * sets orderBo; the button then opens the installed package or starts the download service, and
 * the receiver tracks progress and unzips the finished file. packageBo is the shared state: it
 * starts empty, gets id and name from the reply and paths from orderBo before the download.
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

import com.melvenia.loginsdk.sdk.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.model.EmojiBlagBO;
import com.dalretra.dm.emoji.model.EmojiOrderBO;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.CopyFileUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.File;

/**
 * 完善订购细节，兑换码下载页
 *
 */
public class BlagSuccessActivity extends BaseActivity {
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	// 短信验证码
	private String validCode;
	private ImageView packageIconImg;				//表情图标
	private TextView packageNameText;				//表情名
	private TextView packagePriceText;				//价格
	private Button sendBtn;							//查看按钮
	private ProgressBar downloadProgressBar;		//下载进度条
	private TextView codeMsgText;					//兑换码提示信息
	/**
	 * Created empty in onCreate and filled in two steps, id and name from the reply and the
	 * download fields in doDownloadEmoji, before doAddEmojiZIP reads its packagePath.
	 */
	public EmojiPackageBO packageBo = null;
	/**
	 * Stays null until a success reply arrives; until then a click on the operate button does
	 * nothing.
	 */
	private EmojiOrderBO orderBo;
	private EmojiRequestAPI emojiRequestApi;
	
	/**
	 * 请求返回结果
	 */
	private Handler blagHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 当查询失败
			case 0:
				ToastUtil.displayToast(context, "支付失败："+msg.obj);

				break;
			case 1:
				sendBtn.setVisibility(View.VISIBLE);
			
				EmojiBlagBO retData = (EmojiBlagBO)msg.obj;
				// Set even when packetInfo is null, so the button can still start a download
				// without package details.
				orderBo = retData.downloadInfo;
				if(retData.packetInfo!=null){
					imageLoader.displayImage(retData.packetInfo.imagePath,packageIconImg, options);
					packageNameText.setText(retData.packetInfo.packetName);
					String priceFormat = context.getResources().getString(R.string.format_price);
					String priceChars = String.format(priceFormat, retData.packetInfo.price);
					packagePriceText.setText(priceChars);
					
					codeMsgText.setText(retData.toBloagNumber+"支付了你索要的"+"\""+retData.packetInfo.packetName+"\","+"快下载下来吧");
					
					// Copied into packageBo so the directory lookup below and a later download
					// refer to this package.
					packageBo.id = retData.packetInfo.packetId;
					packageBo.name = retData.packetInfo.packetName;
					
				}
				

				// Chooses the button label: a chartlet counts as present when its entry has
				// charletPath, anything else when it has emojiPath; no entry or an empty path
				// means it must still be downloaded.
				MenuDirectoryXmlBO directoryXmlBo = MenuDirectoryXmlBO.getEmojiTypeBOByTopic(packageBo);
				if(packageBo.isChartlet()){
					if(directoryXmlBo==null || TextUtils.isEmpty(directoryXmlBo.charletPath)){
						sendBtn.setText("立即下载");
					}else {
						sendBtn.setText("立即使用");
					}
				}else {
					if(directoryXmlBo==null || TextUtils.isEmpty(directoryXmlBo.emojiPath)){
						sendBtn.setText("立即下载");
					}else {
						sendBtn.setText("立即使用");
					}
				}
		
				
				
				
				break;
			default:
				break;
			}
		}
	};
	private DetailDownloadReceiver mReceiver;
	/**
	 * The same string is the receiver's filter action, the broad_action extra sent to the download
	 * service and the check in handleIntent, so all three must stay equal.
	 */
	private String broadAction = "com.dalretra.dm.emoji.Receiver.CodeDownload";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.load_detailicon)
			.showImageForEmptyUri(R.drawable.load_detailicon)
			.showImageOnFail(R.drawable.load_detailicon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		emojiRequestApi = new EmojiRequestAPIImpl(context,baseApplication);
		// Must exist before the request is sent, because the success message writes into it.
		packageBo = new EmojiPackageBO();
		setContentView(R.layout.activity_codevalidatedetail);
		initActionBar(R.string.app_name, R.drawable.title_bg, R.drawable.title_icon_back, 0);
		validCode = this.getIntent().getStringExtra("validCode");
		initView();
		// Sent after initView so the handler finds its views whenever the reply comes in.
		emojiRequestApi.doblagSuccess(blagHandler, validCode);
		
		mReceiver = new DetailDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(broadAction);
		// From Android 13 the receiver is registered as not exported, so only broadcasts from
		// inside the app reach it; older levels use the call without flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the page.
		unregisterReceiver(mReceiver);
	}
	
	private void initView(){
		packageIconImg = (ImageView) findViewById(R.id.img_package);
		packageNameText = (TextView) findViewById(R.id.textview_emoji);
		packagePriceText = (TextView) findViewById(R.id.textview_price);
		sendBtn = (Button) findViewById(R.id.btn_operate);
		downloadProgressBar = (ProgressBar)findViewById(R.id.download_progressbar);
		codeMsgText = (TextView)findViewById(R.id.textview_codemsg);
		// Hidden until a success reply makes it visible, so it cannot be pressed before orderBo is
		// set.
		sendBtn.setVisibility(View.GONE);
		sendBtn.setOnClickListener(this);
		
	}
	
	/**
	 * 下载表情压缩包
	 * @param emojiOrderBo
	 */
	private  void doDownloadEmoji(EmojiOrderBO emojiOrderBo){
		if(emojiOrderBo!=null){
			// Marks the package as ordered and copies the download details, which doAddEmojiZIP
			// and doUpdateDirectory read once the finish broadcast arrives.
			packageBo.isOrder = "1";
			packageBo.iconPath = emojiOrderBo.iconPath;
			packageBo.xmlPath = emojiOrderBo.xmlPath;
			packageBo.packagePath = emojiOrderBo.packagePath;
			packageBo.staticDirectory =  emojiOrderBo.staticDirectory;
			packageBo.dynamicDirectory =  emojiOrderBo.dynamicDirectory;
			packageBo.resourceCount = emojiOrderBo.resourceCount;
			packageBo.parentId = emojiOrderBo.parentId;
			packageBo.emojiType = emojiOrderBo.emojiType;
			// Built the same way doAddEmojiZIP rebuilds it from packageBo.packagePath, which was
			// just set to this URL, so both refer to one file.
			String zipfilePath = StorageUtils.DIR_DOWNLOAD+ClassTypeConvertUtil.getUrlFileName(emojiOrderBo.packagePath);
			// 删除已存在的旧压缩包
			File file = new File(zipfilePath);
			// An earlier copy is removed so the unzip step only reads the new download.
			if(file.exists()){
				file.delete();
			}
			
			// The service is addressed by action string; type 6, the reply action and the package
			// URL are the extras it receives.
			Intent downloadIntent = new Intent(
					"com.dalretra.dm.libaray.service.download.service.IDownloadService");
			downloadIntent.putExtra("type", 6);
			downloadIntent.putExtra("broad_action", broadAction);
			downloadIntent.putExtra("url", emojiOrderBo.packagePath);
			context.startService(downloadIntent);
		}else {
			Toast.makeText(context, "没有相关的数据", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 添加表情ZIP
	 * @param packageBo
	 */
	private void doAddEmojiZIP(EmojiPackageBO packageBo){
	
		String zipfilePath = StorageUtils.DIR_DOWNLOAD +ClassTypeConvertUtil.getUrlFileName(packageBo.packagePath);
		
		File file = new File(zipfilePath);
		CopyFileUtil copyFileUtil =CopyFileUtil.getInstance(context);
		 // Extracts into DIR_RESOURCE; the result decides between registering the package and
		 // discarding the file.
		 boolean result = copyFileUtil.upZipFile(file, StorageUtils.DIR_RESOURCE);
		if(result){
			doUpdateDirectory(packageBo);
			sendBtn.setText("立即使用");
		}else{
			Toast.makeText(context, "此资源无法下载，再试试看~", Toast.LENGTH_SHORT).show();
			file.delete();
			sendBtn.setText("立即下载");
		}
		// Both outcomes end with the button clickable and the progress bar hidden.
		sendBtn.setClickable(true);
		downloadProgressBar.setVisibility(View.GONE);
		
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_operate:
			if(orderBo!=null){
				// If the package is already in the directory with a path for its kind it opens the
				// browser; otherwise it starts a download.
				MenuDirectoryXmlBO directoryXmlBo = MenuDirectoryXmlBO.getEmojiTypeBOByTopic(packageBo);
				if(directoryXmlBo!=null && !TextUtils.isEmpty(packageBo.isChartlet()?directoryXmlBo.charletPath:directoryXmlBo.emojiPath)){
					Intent intent = new Intent(context, EmojiBrowseActivity.class);
					intent.putExtra("itemObj", directoryXmlBo);
					context.startActivity(intent);
				}else{
					doDownloadEmoji(orderBo);
				}
			}
			
			
			break;
		default:
			break;
		}

	}

	/**
	 * left button click
	 */
	@Override
	public void doLeftClick() {
		finish();
	}

	/**
	 * right button click
	 */
	@Override
	public void doRightClick() {

	}

	public class DetailDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		private void handleIntent(Intent intent) {
			// Ignores broadcasts with other actions; a missing type extra becomes -1, which no
			// case matches.
			if (intent != null && intent.getAction().equals(broadAction)) {
				int type = intent.getIntExtra("type", -1);
				switch (type) {
				case 0:
					String progress = intent.getStringExtra("process_progress");
					// 表示当前的进度
					downloadProgressBar.setProgress(Integer.parseInt(progress));
					break;
				case 1:
					
					// Types 1 and 10 both unzip and register the downloaded package.
					doAddEmojiZIP(packageBo);
					break;
				case 6:
					downloadProgressBar.setVisibility(View.VISIBLE);
					break;
				case 10:
					// 添加资源
					doAddEmojiZIP(packageBo);
					break;
				case 9:
					// Type 9 only shows a toast; the button label and progress bar are left as
					// they are.
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				default:
					break;
				}
			}
		}
	}

}
