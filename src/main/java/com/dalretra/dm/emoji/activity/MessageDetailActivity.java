/*
 * Shows one emoji-package message and drives the single action button that initCodeStatus
 * configures through operateType. The download path runs doOperate → validateCode → handler →
 * doDownloadEmoji, which starts the download service. The service reports back by broadcasting
 * broadAction to DetailDownloadReceiver, whose completion messages call doAddEmojiZIP to unzip the
 * package and update the directory. The payment path sends the code to doAcceptBlag and handles
 * the reply on acceptHandler. The reminder path sends an SMS. packageBo is the shared state:
 * initView fills it first and doDownloadEmoji completes it before the unzip step reads it.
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
import android.telephony.SmsManager;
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
import com.dalretra.dm.emoji.model.CodeValidateBO;
import com.dalretra.dm.emoji.model.CodeValidateReturnBO;
import com.dalretra.dm.emoji.model.EmojiOrderBO;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.emoji.model.MessageBO;
import com.dalretra.dm.emoji.model.PushBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.CopyFileUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.common.tool.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageDetailActivity extends BaseActivity {

	/**
	 * Filled in two stages: initView copies in the id, name, price and icon, and doDownloadEmoji
	 * later adds the download paths. doAddEmojiZIP reads packagePath from it, so it must only run
	 * after doDownloadEmoji.
	 */
	public EmojiPackageBO packageBo = null;
	private MessageBO messageBo;
	private ImageView packageIconImg;
	private TextView packageNameText;
	private TextView packagePriceText;
	private Button sendBtn;
	private CodeValidateBO codeValidate;
	private EmojiRequestAPI emojiRequestApi;
	/**
	 * One list reused by every request. It is cleared before each request so parameters from an
	 * earlier call are not sent again.
	 */
	private List<NameValuePair> params;
	private TextView messageText, statusText, codeText;
	private int operateType = 0; // 0：下载，2：确认支付，3：短信提醒
	private ProgressBar downloadProgressBar;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	/**
	 * Set only for unhandled messages of type 1 or 2. doOperate case 3 uses both values to send
	 * the reminder SMS.
	 */
	private String smsMsg = "";
	private String acceptNumber = "";
	/**
	 * Receives the validation reply. what 1 carries a CodeValidateReturnBO, and the download
	 * starts only when that reply contains an order in content.content. Any other reply is ignored
	 * silently.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				CodeValidateReturnBO retData = (CodeValidateReturnBO) msg.obj;
				codeValidate = retData.content;
				if (codeValidate != null && codeValidate.content != null) {
					doDownloadEmoji(codeValidate.content);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the payment reply. what 1 carries a PushBO, which is forwarded through doPushMsg
	 * before the screen closes. what 0 carries the failure reason, which is shown in a toast.
	 */
	private Handler acceptHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				PushBO pushBo = (PushBO) msg.obj;
				emojiRequestApi.doPushMsg(null, pushBo);
				ToastUtil.displayToast(context, "支付成功");
				finish();

				break;
			case 0:
				ToastUtil.displayToast(context, "支付失败：" + msg.obj);
				break;
			}
		}
	};
	/**
	 * This one action is passed to the download service to broadcast on, added to the receiver's
	 * filter, and checked again in handleIntent. All three must match.
	 */
	private String broadAction = "com.dalretra.dm.emoji.Receiver.MessageDownload";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_detailicon)
				.showImageForEmptyUri(R.drawable.load_detailicon)
				.showImageOnFail(R.drawable.load_detailicon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		params = new ArrayList<NameValuePair>();
		// Needs the context and baseApplication set up by BaseActivity. It must exist before any
		// button press, because doOperate calls it directly.
		emojiRequestApi = new EmojiRequestAPIImpl(context, baseApplication);
		packageBo = new EmojiPackageBO();

		setContentView(R.layout.activity_messagedetail);
		initActionBar(R.string.app_name, R.drawable.title_bg,
				R.drawable.title_icon_back, 0);
		// If the extra is missing this is null, and initView then leaves the package views empty.
		messageBo = (MessageBO) getIntent().getSerializableExtra("MessageBO");

		initView();
		// The receiver is registered before any download can start, so no progress broadcast is
		// missed. From API 33 the not-exported flag is passed so only broadcasts from within the
		// app reach it; older versions have no overload that takes the flag.
		mReceiver = new DetailDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(broadAction);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Without it the activity would stay registered
		// after it is destroyed.
		unregisterReceiver(mReceiver);
	}

	/**
	 * Sends the message's validation code. Concatenating an empty string turns the code into the
	 * String the pair needs, whatever its type. The reply arrives on handler, which starts the
	 * download.
	 */
	private void validateCode() {
		params.clear();
		params.add(new BasicNameValuePair("validCode", messageBo.validateCode
				+ ""));
		emojiRequestApi.doValidateValidCode(handler, params);
	}

	/**
	 * Copies the packet fields into packageBo before initCodeStatus runs, because the SMS text and
	 * the directory lookup read packageBo.name and packageBo.id. initCodeStatus is called only
	 * when packetInfo exists, since it reads packetName.
	 */
	private void initView() {
		packageIconImg = (ImageView) findViewById(R.id.img_package);
		packageNameText = (TextView) findViewById(R.id.textview_emoji);
		packagePriceText = (TextView) findViewById(R.id.textview_price);
		sendBtn = (Button) findViewById(R.id.btn_operate);
		downloadProgressBar = (ProgressBar) findViewById(R.id.download_progressbar);

		messageText = (TextView) findViewById(R.id.textview_message);
		statusText = (TextView) findViewById(R.id.textview_status);

		codeText = (TextView) findViewById(R.id.textview_code);

		if (messageBo != null && messageBo.packetInfo != null) {
			packageBo.id = messageBo.packetInfo.packetId;
			packageBo.name = messageBo.packetInfo.packetName;
			packageBo.price = messageBo.packetInfo.price;

			packageBo.iconPath = messageBo.packetInfo.imagePath;

			imageLoader.displayImage(messageBo.packetInfo.imagePath,
					packageIconImg, options);

			packageNameText.setText(messageBo.packetInfo.packetName);
			String priceFormat = context.getResources().getString(
					R.string.format_price);
			String priceChars = String.format(priceFormat,
					messageBo.packetInfo.price);
			packagePriceText.setText(priceChars);

			initCodeStatus();
		}

	}

	private void initCodeStatus() {
		String msgContent;
		String status = "状态：";
		if (messageBo.messageType == 1) {
			acceptNumber = messageBo.presenteeNumber;
			msgContent = StringUtil.friendly_time(messageBo.messageTime)
					+ ",我赠送了一套\"" + messageBo.packetInfo.packetName + "\"给"
					+ messageBo.presenteeNumber;
			if (messageBo.handle) {
				status += "已经查看";
				sendBtn.setVisibility(View.GONE);
			} else {
				// Uses packageBo.name, which initView has just set.
				smsMsg = "亲，我正在使用漫赏表情赠送了你一套“"
						+ packageBo.name
						+ "”表情。启动漫赏表情，点击左上角“验证码”按钮后，输入验证码："
						+ messageBo.validateCode
						+ "。漫赏表情下载地址：http://face-download.example/h5/face.html。";
				operateType = 3;
				status += "还未查看";
				sendBtn.setText("再提醒他(她)");
				sendBtn.setVisibility(View.VISIBLE);
			}

		} else if (messageBo.messageType == 2) {
			acceptNumber = messageBo.toBlagNumber;
			msgContent = StringUtil.friendly_time(messageBo.messageTime) + "，"
					+ "我向" + messageBo.toBlagNumber + "索要了一套\""
					+ messageBo.packetInfo.packetName + "\"";
			if (messageBo.handle) {
				status = status + "已经查看";
				sendBtn.setVisibility(View.GONE);
			} else {
				smsMsg = "亲，我正在使用漫赏表情,请帮我支付一套“"
						+ packageBo.name
						+ "”表情。启动漫赏表情，点击左上角“验证码”按钮后，输入验证码："
						+ messageBo.validateCode
						+ "。漫赏表情下载地址：http://face-download.example/h5/face.html。";
				operateType = 3;
				status = status + "还未查看";
				sendBtn.setText("再提醒他(她)");
				sendBtn.setVisibility(View.VISIBLE);
			}
		} else if (messageBo.messageType == 3) {
			// Only received items (type 3 and the default branch) show the validation code on
			// screen.
			codeText.setVisibility(View.VISIBLE);
			codeText.setText("验证码：" + messageBo.validateCode);
			msgContent = StringUtil.friendly_time(messageBo.messageTime) + "，"
					+ "我已接受了" + messageBo.benefactorNumber + "赠予你的一套\""
					+ messageBo.packetInfo.packetName + "\"";
			if (messageBo.handle) {
				status = status + "已经下载";
				sendBtn.setVisibility(View.GONE);
			} else {
				operateType = 0;
				status = status + "还未下载";
				sendBtn.setText("立即下载");
				sendBtn.setVisibility(View.VISIBLE);
			}
		} else {
			codeText.setVisibility(View.VISIBLE);
			codeText.setText("验证码：" + messageBo.validateCode);
			msgContent = StringUtil.friendly_time(messageBo.messageTime) + ","
					+ messageBo.blagerNumber + "向我索要了一套\""
					+ messageBo.packetInfo.packetName + "\"";
			if (messageBo.valid) {
				status = status + "已经支付";
				sendBtn.setVisibility(View.GONE);
			} else {
				operateType = 2;
				status = status + "还未支付";
				sendBtn.setText("确认支付");
				sendBtn.setVisibility(View.VISIBLE);
			}
		}
		messageText.setText(msgContent);
		statusText.setText(status);
		// The listener is attached on every path, even where the button is hidden.
		sendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_operate:
			doOperate();
			break;
		default:
			break;
		}
	}

	/**
	 * Case 0 opens the package for browsing when getEmojiTypeBOByTopic finds it already in the
	 * local directory; otherwise it validates the code to get an order and download it. Case 2
	 * pays for the request. Case 3 uses divideMessage to split text longer than one SMS into parts
	 * and sends each part to acceptNumber with no send or delivery callbacks.
	 */
	private void doOperate() {
		switch (operateType) {
		case 0:
			MenuDirectoryXmlBO directoryXmlBo = MenuDirectoryXmlBO
					.getEmojiTypeBOByTopic(packageBo);
			if (directoryXmlBo != null) {
				Intent intent = new Intent(context, EmojiBrowseActivity.class);
				intent.putExtra("itemObj", directoryXmlBo);
				context.startActivity(intent);
			} else {
				validateCode();
			}
			break;
		case 2:
			params.clear();
			params.add(new BasicNameValuePair("validCode",
					messageBo.validateCode));
			emojiRequestApi.doAcceptBlag(acceptHandler, params);
			break;
		case 3:
			if (smsMsg != null) {
				SmsManager sms = SmsManager.getDefault();
				List<String> messages = sms.divideMessage(smsMsg);
				for (String msg : messages) {
					sms.sendTextMessage(acceptNumber, null, msg, null, null);
				}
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

	// 第一步：资源下载
	private DetailDownloadReceiver mReceiver;

	// 下载方法
	private void doDownloadEmoji(EmojiOrderBO emojiOrderBo) {
		if (emojiOrderBo != null) {
			packageBo.isOrder = "1";
			packageBo.iconPath = emojiOrderBo.iconPath;
			packageBo.xmlPath = emojiOrderBo.xmlPath;
			packageBo.packagePath = emojiOrderBo.packagePath;
			packageBo.staticDirectory = emojiOrderBo.staticDirectory;
			packageBo.dynamicDirectory = emojiOrderBo.dynamicDirectory;
			packageBo.resourceCount = emojiOrderBo.resourceCount;
			packageBo.emojiType = emojiOrderBo.emojiType;
			packageBo.parentId = emojiOrderBo.parentId;

			// 删除之前同名的下载包
			String zipfilePath = StorageUtils.DIR_DOWNLOAD
					+ ClassTypeConvertUtil
							.getUrlFileName(emojiOrderBo.packagePath);
			File file = new File(zipfilePath);
			if (file.exists()) {
				file.delete();
			}

			Intent downloadIntent = new Intent(
					"com.dalretra.dm.libaray.service.download.service.IDownloadService");
			downloadIntent.putExtra("type", 6);
			downloadIntent.putExtra("broad_action", broadAction);
			downloadIntent.putExtra("url", emojiOrderBo.packagePath);

			context.startService(downloadIntent);

		} else {
			Toast.makeText(context, "没有相关的数据", Toast.LENGTH_SHORT).show();
		}
	}

	// 第二步：解压资源压缩包，并更新目录信息
	private void doAddEmojiZIP(EmojiPackageBO packageBo) {
		String zipfilePath = StorageUtils.DIR_DOWNLOAD
				+ ClassTypeConvertUtil.getUrlFileName(packageBo.packagePath);
		File file = new File(zipfilePath);
		CopyFileUtil copyFileUtil = CopyFileUtil
				.getInstance(context);
		boolean result = copyFileUtil.upZipFile(file,
				StorageUtils.DIR_RESOURCE);
		// 解压成功后更新目录
		if (result) {
			doUpdateDirectory(packageBo);
			sendBtn.setText("使用");
		} else {
			Toast.makeText(context, "此资源无法下载，再试试看~", Toast.LENGTH_SHORT)
					.show();
			file.delete();
			sendBtn.setText("下载");
		}

		sendBtn.setBackgroundResource(R.drawable.btn_gray);
		sendBtn.setClickable(true);
		downloadProgressBar.setVisibility(View.GONE);
	}

	// 广播接受处理类
	public class DetailDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		private void handleIntent(Intent intent) {
			if (intent != null && intent.getAction().equals(broadAction)) {
				int type = intent.getIntExtra("type", -1);
				intent.getStringExtra("url");

				// Type 0 carries the progress as a string, parsed to an int. Types 1 and 10 both
				// start the unzip step. Type 6 shows the progress bar. Type 9 reports failure. Any
				// other type is ignored.
				switch (type) {
				case 0: {
					String progress = intent.getStringExtra("process_progress");
					downloadProgressBar.setProgress(Integer.parseInt(progress));
					break;
				}
				case 1: {
					doAddEmojiZIP(packageBo);
					break;
				}
				case 6: {
					downloadProgressBar.setVisibility(View.VISIBLE);
					break;
				}
				case 9: {
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					break;
				}
				case 10: {
					// 第二步
					doAddEmojiZIP(packageBo);
					break;
				}
				}
			}
		}
	}
}
