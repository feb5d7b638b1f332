/*
 * Runs the settings screen: it shows four toggle switches from stored preferences, measures and
 * clears two cached image directories, and runs the version check and APK download. One Handler is
 * the hub for all of it. The cache-clearing thread, the update request and the bound download
 * service all post integer codes to it, and it then changes toasts, dialogs and the cache size on
 * its own thread. onCreate starts the service binding, but bindService stays null until the
 * connection callback fires, so update actions do nothing until then. onStart and onStop pair the
 * registration of a receiver for customer-service chat broadcasts.
 */
package cn.evnefen.msmf.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnefen.msmf.activity.AboutActivity;
import cn.evnefen.msmf.activity.DirectionUseActivity;
import cn.evnefen.msmf.activity.FeedBackActivity;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.activity.PersonalCenterActivity;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.database.AniamlDbHelper;
import cn.evnefen.msmf.database.CommonlyUsedDbHelper;
import cn.evnefen.msmf.obj.UpdataUseFragment;
import cn.evnefen.msmf.service.DownLoadApkService;
import cn.evnefen.msmf.ui.ShowLoadingDialog;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.CountUtils;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.HashMapToJson;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;
import cn.evnefen.msmf.util.VersionUtil;
import cn.evnefen.petspeech.jnative.EncryptDataJNI;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.smack.util.StringUtils;
import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingFragment extends Fragment implements ILoginCallBack{

	/**
	 * Rows of the settings list; setView assigns them and setListener attaches listeners, so
	 * setView must run first or setListener dereferences nulls.
	 */
	private LinearLayout useLayout,feedbackLayout,checkLayout,clearLayout,
	onlineLayout,friendLayout,aboutLayout;
	/**
	 * Static, so every instance of this fragment shares it; setView sets it and the CLEAR_END case
	 * rewrites it with the new total.
	 */
	private static TextView cacheText;
	/**
	 * The two cache directories whose combined size is shown; both are built from Path constants
	 * in setView.
	 */
	private static File cacheFile1,cacheFile2;
	/**
	 * Running byte total for getDirSize; the recursion depends on each call resetting it to 0 at
	 * its start.
	 */
	static long dirSize;
	/**
	 * what code that clearTread posts after clearCache returns, so the dialog and size update run
	 * on the handler's thread.
	 */
	private final static int CLEAR_END = 5;
	public final int CHECK_END = 6;
	/**
	 * This package's own versionCode from getVersion; it stays 0 if the lookup fails, and then any
	 * server version compares as newer.
	 */
	private int currentVersion = 0;
	 public Context context;
	/**
	 * startDisplay creates this once and reuses it on later clears.
	 */
	private ShowLoadingDialog dialog; //清除缓存dialog
	private ImageView boxImg; //震动box
	private ImageView pushRemind; //通知推送
	private ImageView autoLogin; //自动登陆
	private ImageView autoClear; //强制清理
	//下载服务相关
    public DownLoadApkService bindService;
    private ServiceConnection mServiceConnection;
    /**
     * what codes that the download service posts to handler, which it receives through setHandler
     * and startDownLoadMagic.
     */
    public final int DOWN_LOAD_PROGRESS = 9;
    public final int DOWN_LOAD_SUCCESS = 10;
    public final int DOWN_LOAD_FAIL = 11;
    public final int DOWN_LOAD_PAUT = 12;
    /**
     * Only ShowLoadingDialog builds this, on the mandatory path, so progress messages from a
     * normal update find it null and change no views.
     */
    private Dialog loadingDialog = null;
    /**
     * checkPb also acts as a busy flag: CheckClick starts a check only while it is GONE, and the
     * handler hides it on every message.
     */
    private ProgressBar loadBar=null,checkPb;
    private TextView progressText1=null,progressText2=null;

	/**
	 * Runs once per fragment instance, while onCreateView may run again; connectService must come
	 * first because executeBindService passes mServiceConnection to bindService.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		connectService();
		executeBindService();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.layout_setting_fragment_view, null);
		// setListener must follow setView, which assigns every field it uses.
		setView(view,inflater);
		setListener();
		return view;
	}

	private void setView(View view,final LayoutInflater inflater) {
		useLayout = (LinearLayout)view.findViewById(R.id.Direction_use);
		feedbackLayout = (LinearLayout)view.findViewById(R.id.feed_back);
		checkLayout = (LinearLayout)view.findViewById(R.id.check_updata);
		clearLayout = (LinearLayout)view.findViewById(R.id.clear_recode);
		onlineLayout = (LinearLayout)view.findViewById(R.id.online_service);
		cacheText = (TextView)view.findViewById(R.id.totle_cache);
		friendLayout = (LinearLayout)view.findViewById(R.id.to_friends);
		boxImg = (ImageView) view.findViewById(R.id.box_id);
		autoClear = (ImageView) view.findViewById(R.id.clear_box);
		autoLogin = (ImageView) view.findViewById(R.id.login_box);
		pushRemind = (ImageView) view.findViewById(R.id.push_box);
		checkPb =(ProgressBar) view.findViewById(R.id.check_pb);
		// Hidden at start so that CheckClick's GONE test lets the first check through.
		checkPb.setVisibility(View.GONE);
		cacheFile1 = new File(Path.GIF_RES);
		cacheFile2 = new File(Path.GIF_RES_SAMPLE);
		// The size is computed synchronously on this thread by walking both directory trees.
		cacheText.setText(getFileSize(cacheFile1,cacheFile2));
		
		
		// For each stored switch, 0 means on and 1 means off; a missing key reads as 0, so a fresh
		// install shows these switches on, and any other value leaves the layout's default image.
		int status = MyApplication.getUserInfoShared().getInt("box_status",0);
		if(status == 0){
			boxImg.setImageResource(R.drawable.btn_switch_on);
		}else if( 1 == status){
			boxImg.setImageResource(R.drawable.btn_switch_off);
		}
		//自动登陆
		boolean isLogin = LoginService.getAutoLogin();
		if(isLogin){
			autoLogin.setImageResource(R.drawable.btn_switch_on);
		}else{
			autoLogin.setImageResource(R.drawable.btn_switch_off);
		}
		//自动清理缓存
		int clearStatu = MyApplication.getUserInfoShared().getInt("clear_status", 0);
		if(clearStatu == 0){
			autoClear.setImageResource(R.drawable.btn_switch_on);
		}else if(1 == clearStatu){
			autoClear.setImageResource(R.drawable.btn_switch_off);
		}
		//推送
		int pushStatu = MyApplication.getUserInfoShared().getInt("push_remind_status", 0);
		if(pushStatu == 0){
			pushRemind.setImageResource(R.drawable.btn_switch_on);
		}else if(1 == pushStatu){
			pushRemind.setImageResource(R.drawable.btn_switch_off);
		}
		
		aboutLayout = (LinearLayout) view.findViewById(R.id.about_magic);
		// Fills currentVersion before any update check can be clicked, because checkUpdata sends
		// it and the handler compares against it.
		getVersion();
	}

	
	private void setListener() {
		useLayout.setOnClickListener(new UseClick());
		onlineLayout.setOnClickListener(new OnlineService());
		feedbackLayout.setOnClickListener(new FeedBackClick());
		checkLayout.setOnClickListener(new CheckClick());
		clearLayout.setOnClickListener(new ClearClick());
		friendLayout.setOnClickListener(new FriendClick());
		aboutLayout.setOnClickListener(new AboutClick());
		
		// All four switches share one listener class that branches on the clicked view's id.
		boxImg.setOnClickListener(new BoxClick());
		autoClear.setOnClickListener(new BoxClick());
		autoLogin.setOnClickListener(new BoxClick());
		pushRemind.setOnClickListener(new BoxClick());
	}
	
	/**
	 * Looks up this app's own PackageInfo with the given flags value and keeps its versionCode; on
	 * NameNotFoundException the stack trace is printed and currentVersion keeps its earlier value.
	 */
	public void getVersion() {
		PackageManager nPackageManager = getActivity().getPackageManager();
		try {
			PackageInfo nPackageInfo = nPackageManager.getPackageInfo(
					getActivity().getPackageName(),
					16384);
			currentVersion = nPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 注册客服广播
	 */
	@Override
	public void onStart() {
		// The receiver lives only while the fragment is started; onStop removes it, and
		// unregistering a receiver that is not registered throws IllegalArgumentException, so
		// these two calls must stay paired.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zaltetro.lib.action.XMPP.CONNECTION_CHANGED");
		intentFilter.addAction("com.zaltetro.lib.action.XMPP.MESSAGE_RECEIVED");
		intentFilter.addAction("com.zaltetro.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
		getActivity().registerReceiver(mXmppreceiver, intentFilter);
		super.onStart();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mXmppreceiver);
		
	}
	
	/**
	 * 结束服务
	 */
	@Override
	public void onDestroy() {
		// unbindService throws IllegalArgumentException for a connection that was never bound, so
		// it is caught and destruction goes on; because the service was also started, it keeps
		// running after the unbind.
		try {
			getActivity().unbindService(mServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
	
	/**
	 * 客服广播
	 */
	private BroadcastReceiver mXmppreceiver = new BroadcastReceiver() {
		// Connection changes go to updateStatus; a missing "new_state" extra becomes 0, which
		// updateStatus rejects by throwing IllegalStateException. Received messages and workgroup
		// status are only logged.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zaltetro.lib.action.XMPP.CONNECTION_CHANGED")) {
				updateStatus(intent.getIntExtra("new_state", 0));
			} else if (action.equals("com.zaltetro.lib.action.XMPP.MESSAGE_RECEIVED")) {
				String body = intent.getStringExtra("body");
				String from = StringUtils.parseName(intent.getStringExtra("from"));
				KFLog.d("消息来自于:" + from + " 消息内容:" + body);

			} else if (action.equals("com.zaltetro.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) {
				String fromWorkgroupName = intent.getStringExtra("from");
				String onlineStatus = intent.getStringExtra("onlinestatus");
				KFLog.d("客服工作组:" + fromWorkgroupName + " 在线状态:" + onlineStatus);

				// Only one fixed workgroup id is examined, and both of its branches only log.
				if(fromWorkgroupName.equalsIgnoreCase("mgdm001"))
				{
					if(onlineStatus.equals("online"))
					{
						KFLog.d("online:mgdm001");
					}
					else
					{
						KFLog.d("offline:mgdm001");
					}
				}
			}
		}
	};
	/**
	 * Built with a Callback and no Looper, so it binds to the looper of the thread that constructs
	 * the fragment; every case below runs there and can touch views directly. Codes: -1 network
	 * error, 0 nothing newer, 1 server reply text, download codes, and CLEAR_END.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		
		@Override
		public boolean handleMessage(Message msg) {
			// Any message, including download progress, ends the check spinner.
			if(checkPb != null && checkPb.getVisibility() == View.VISIBLE){
				checkPb.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case -1://网络错误
				Toast.makeText(context, getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(context, getString(R.string.far_out_version),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				String result = (String)msg.obj;
				// A null, empty or HTTP_ERROR reply is reported the same way as a network failure.
				if(null == result || result.equals("") || result.equals(Constants.Error.HTTP_ERROR)){
					Toast.makeText(context, getString(R.string.net_error),
							Toast.LENGTH_SHORT).show();
					break;
				}
				JSONObject jsonObject = null;
				String code = null,versionSize = null,versionNumber = null, versionName = null,mandatoryUpdateFlag = null;
				String versionUrl = null,versionDesc = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, getString(R.string.net_error),
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Absent keys stay null, and a JSONException partway through leaves the later
				// fields null, which the test below treats as no update.
				try {
					code = jsonObject.has("code") ? jsonObject.getString("code") : null;
					versionSize = jsonObject.has("versionSize") ? jsonObject.getString("versionSize") : null;
					versionNumber = jsonObject.has("versionNumber") ? jsonObject.getString("versionNumber") : null;
					versionName = jsonObject.has("versionName") ? jsonObject.getString("versionName") : null;
					mandatoryUpdateFlag = jsonObject.has("mandatoryUpdateFlag") ? jsonObject.getString("mandatoryUpdateFlag") : null;
					versionUrl = jsonObject.has("versionUrl") ? jsonObject.getString("versionUrl") : null;
					versionDesc = jsonObject.has("versionDesc") ? jsonObject.getString("versionDesc") : null;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The update path needs every field present and code equal to the fixed success
				// string; otherwise the user is told there is nothing newer.
				if(versionSize != null && code.equals("000000") && versionNumber != null && versionNumber != "" && versionName != null && versionUrl != null && versionDesc != null && mandatoryUpdateFlag != null){
					// parseInt throws NumberFormatException for a non-numeric versionNumber, and
					// this method does not catch it.
					int newVersion = Integer.parseInt(versionNumber);//服务器下发的版本
					int ignoreVersion = MyApplication.getUserInfoShared().getInt("version_num", 0);
					// Example: currentVersion 12, server 13, stored "version_num" 0 gives flag "1"
					// to MandatoryUpdate and "0" to NormalUpdate, and any other flag shows
					// nothing; with stored 13, or a server version of 12 or less, the toast below
					// is shown.
					if(ignoreVersion != newVersion && newVersion > currentVersion){
						if (mandatoryUpdateFlag.equals("1")) { // 强制升级
							MandatoryUpdate(versionUrl,newVersion,versionName,versionSize,versionDesc);
						} else if (mandatoryUpdateFlag.equals("0")) { // 普通升级
							NormalUpdate(versionUrl,newVersion,versionName,versionSize,versionDesc);
						} 
					}else if(newVersion > currentVersion || newVersion == ignoreVersion){
						Toast.makeText(context, getString(R.string.far_out_version),
								Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, getString(R.string.far_out_version),
								Toast.LENGTH_SHORT).show();
					}
				}else{//没有更新
					Toast.makeText(context, getString(R.string.far_out_version),
							Toast.LENGTH_SHORT).show();
				}
				break;
				
			// arg1 is the percent and arg2 the version; the temp file sits at the external storage
			// root as the version plus the fixed APK name plus ".tmp", e.g. version 13 gives "13"
			// followed by that name, and its current length is shown as the downloaded size.
			case DOWN_LOAD_PROGRESS:
				String progress = String.valueOf(msg.arg1);//进度
				int pro = msg.arg1;
				String version = String.valueOf(msg.arg2);//版本号
				File file_tmp = new File(Environment.getExternalStorageDirectory()+ File.separator + version + "MagicEx_client.apk.tmp"); // 下载中的临时文件
				if(loadingDialog != null && loadingDialog.isShowing() && file_tmp.exists()){
					if(loadBar != null && progressText1 != null && progressText2 != null){
						loadBar.setProgress(pro);
						String cur_size = FileUtil.setFileSize(file_tmp.length());
						progressText1.setText(progress+"%，");
						progressText2.setText(cur_size);
					}

				}
				break;
			// The progress dialog is dismissed first; the finished file has the same name without
			// ".tmp", and installation starts only if that file exists.
			case DOWN_LOAD_SUCCESS:
				// 下载完成，安装新版本
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				String version1=String.valueOf(msg.arg2);
				File file = new File(Environment
						.getExternalStorageDirectory(),version1 + "MagicEx_client.apk");
				if (file.exists()) {
					VersionUtil.installApk(context, file);
				}
				break;
			case DOWN_LOAD_FAIL:
				ToastUtil.showMessage(context, "版本更新失败！");
				break;
			// After dismissing the progress dialog it posts UpdataUseFragment(true) on the default
			// EventBus so subscribers can refresh, then recomputes the cache size from disk.
			case CLEAR_END:
				if(dialog != null){
					if(dialog.isShow()){
						dialog.dismiss();
					}
				}
				EventBus.getDefault().post(new UpdataUseFragment(true));
				cacheText.setText(getFileSize(cacheFile1,cacheFile2));
				break;
				
			}
			
			// Returning false lets the Handler's own handleMessage run next; it is not overridden
			// here, so nothing more happens.
			return false;
		}
	});
	
	/**
	 * 向服务器发送分享成功的action
	 */
	private void shareSavePointsbalance() {
		// The stored phone number is read with a null default, put into a one-entry map and turned
		// into JSON for encoding.
		String phone = MyApplication.getUserInfoShared().getString("phone_number", null);
		//拼接成 JSON格式
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		String content = HashMapToJson.hashMapToJson(map);
		//加密
		final String figer = EncryptDataJNI.mcEncodeData(content);
		new Thread(new Runnable() {
		
			@Override
			public void run() {
			HttpClientUtil.doPost("http://203.0.113.27:8090/msmfci/shareSavePointsbalance",figer.getBytes(),context,1);
				
			}
		}).start();

	}
	
	//线程清除缓存
	class clearTread implements Runnable{

		@Override
		public void run() {
			// Deletion runs on this worker thread; sending CLEAR_END through the handler moves the
			// dialog and text updates back to the handler's thread.
			clearCache();
			handler.sendEmptyMessage(CLEAR_END);
		}
		
	}
	
	/** 清除缓存（设置里的清除缓存，及退出时自动清除） */
	public static void clearCache() {
			// Each cache directory is deleted and then recreated empty, so both paths exist
			// afterwards; the two picture directories are only created when missing, never
			// emptied. The two database helpers are then reset. Being static and touching no
			// views, it can run without a fragment.
			File file1 = new File(Path.GIF_RES);
			if(file1.exists()){
				FileUtil.DeleteFile(file1);
				
			}
			if(!file1.exists()){
				file1.mkdirs();
			}
			File file2 = new File(Path.GIF_RES_SAMPLE);
			if(file2.exists()){
				FileUtil.DeleteFile(file2);
			}
			if(!file2.exists()){
				file2.mkdirs();
			}
			File file3 = new File(Constants.FileOrDir.DELETE_PICTURE_FILE);
			if(!file3.exists()){
				file3.mkdirs();
			}
			File file4 = new File(Constants.FileOrDir.DELETE_PICTURE_FILE1);
			if(!file4.exists()){
				file4.mkdirs();
			}
			AniamlDbHelper.resetCommonlyUse();
			CommonlyUsedDbHelper.CleanTable();
	}
	
	//清除缓存
		public void ClearAll() {
			// Clearing runs only when external storage is mounted; otherwise a toast is shown and
			// no dialog opens.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				startDisplay();
				new Thread(new clearTread()).start();	
			} else {
				ToastUtil.showMessage(getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
			}
		}
		
		public static void DeleteFile(File file) {
			if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				if (childFile == null || childFile.length == 0) {
				}
				else{
					for (File f : childFile) {
						if(f.isDirectory()){
							FileUtil.DeleteFile(f);
						}
					}
				}
				
			}
		
		}
		
	//版本检查更新
		public void checkUpdata(){
			// The key operation is recorded first, even when the network check below then returns
			// early.
			String loginNumber = MyApplication.getUserInfoShared().getString("phone_number", "");
			  CountUtils.keyOperation(loginNumber, "bq01");
				if(!NetworkUtil.isNetworkAvailable(context)) {
			  		Toast.makeText(context, R.string.is_network, Toast.LENGTH_SHORT).show();
			  		return;
			  	} 
				String imsi = PhoneUtil.getImsi();
				String encodeImsi = Encrypt.encodeData(imsi);
				String imei = PhoneUtil.getImei();
				String encodeImei = Encrypt.encodeData(imei);
				String channal = MyApplication.getInstance().getChannel();
				String childChannal = MyApplication.getChildChannel();
				String versionNum = String.valueOf(currentVersion);
				String usertoken = "";
				String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
				String encode_Num = Encrypt.encodeData(phoneNumber);
				// The JSON is assembled from fragments: the first opens the brace, the last closes
				// it, and each middle piece ends with a comma. Values are inserted as given,
				// giving the shape {"versionNumber":"12","token":...,"channelId":...}.
				String versionNumber =String.format("{\"versionNumber\":\"%s\",", versionNum);
				String token = String.format("\"token\":\"%s\",", "1101");
				String imsiContent = String.format("\"imsi\":\"%s\",", encodeImsi);
				String imeiContent = String.format("\"imei\":\"%s\",", encodeImei);
				String userToken = String.format("\"userToken\":\"%s\",", usertoken);
				String phone = String.format("\"phone\":\"%s\",", encode_Num);
				String childCha = String.format("\"childrenChannel\":\"%s\",", childChannal);
				String channelId = String.format("\"channelId\":\"%s\"}", channal);
				String unEncode_content = versionNumber + token + imsiContent +imeiContent + userToken + phone + childCha + channelId;
				// The whole JSON text is encoded by the native encoder before sending;
				// ForcedUpdate receives handler, and the reply codes are handled in the handler
				// above.
				String enCode_content = EncryptDataJNI.mcEncodeData(unEncode_content);
			 	
				VersionUtil.ForcedUpdate(enCode_content, handler,context);
				 	
		}
		
		
		//普通升级
		public void NormalUpdate(final String url,final int versionId,String versionName,String versionSize,String versionDesc){
			// Optional update dialog: the size text gets "M" appended, e.g. "5.2" becomes "5.2M";
			// the ignore button only dismisses, the skip button is hidden, and upgrade downloads
			// with the last argument false and no progress dialog.
			View dialogView = View.inflate(getActivity(), R.layout.popupwindow_upgrade, null);
			//将这个布局添加到dialog中充当它的Content
			final Dialog exitDialog = new Dialog(getActivity(), R.style.CustomTheme_Dialog);
			exitDialog.setContentView(dialogView);
			TextView name = (TextView) dialogView.findViewById(R.id.textview_name);
			TextView size = (TextView) dialogView.findViewById(R.id.textview_size);
			TextView desc = (TextView) dialogView.findViewById(R.id.textview_desc);
			String sAgeFormat_name = getResources().getString(R.string.msg_upgrade_name);
			String sFinal_name = String.format(sAgeFormat_name, versionName);
			name.setText(sFinal_name);
			
			String sAgeFormat_size = getResources().getString(R.string.msg_upgrade_size);
			String sFinal_size = String.format(sAgeFormat_size, versionSize + "M");
			size.setText(sFinal_size);
			
			String sAgeFormat_desc = getResources().getString(R.string.msg_upgrade_desc);
			String sFinal_desc = String.format(sAgeFormat_desc, versionDesc);
			desc.setText(sFinal_desc);
			
			
			
			TextView overlook = (TextView) dialogView.findViewById(R.id.textview_overlook);
			final TextView jumpover = (TextView) dialogView.findViewById(R.id.textview_jumpover);
			jumpover.setVisibility(View.GONE);
			TextView upgrade = (TextView) dialogView.findViewById(R.id.textview_upgrade);
			overlook.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
			
			
			upgrade.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
					String phoneNuber = MyApplication.getUserInfoShared().getString("phone_number","");
					CountUtils.keyOperation(phoneNuber, "bq03");
					if (bindService != null) {
						// The id "0" is the same key that CheckClick passes to IsThreadExist and
						// the cancel button passes to stopDownLoad.
						bindService.startDownLoadMagic(url,String.valueOf(versionId),0,"MagicEx_client.apk",handler,false);
					}
					
				}
			});
			exitDialog.show();

			// 为了让Dialog横向填充全屏
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			// The window width is set to the display width in pixels after show, so the dialog
			// spans the screen horizontally.
			WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
			lp.width = display.getWidth();	
			exitDialog.getWindow().setAttributes(lp);

			exitDialog.setCanceledOnTouchOutside(false);
		}
		
		//强制升级
		public void MandatoryUpdate(final String url,final int versionId,String versionName,String versionSize,String versionDesc){
			
			
			// Mandatory variant: the exit button dismisses and calls clearActivitys, so declining
			// the update closes the app's activities.
			View dialogView = View.inflate(context, R.layout.popupwindow_upgrade2, null);
			//将这个布局添加到dialog中充当它的Content
			final Dialog exitDialog = new Dialog(context, R.style.CustomTheme_Dialog);
			exitDialog.setContentView(dialogView);
			TextView name = (TextView) dialogView.findViewById(R.id.textview_name);
			TextView size = (TextView) dialogView.findViewById(R.id.textview_size);
			TextView desc = (TextView) dialogView.findViewById(R.id.textview_desc);
			String sAgeFormat_name = getResources().getString(R.string.msg_upgrade_name);
			String sFinal_name = String.format(sAgeFormat_name, versionName);
			name.setText(sFinal_name);
			
			String sAgeFormat_size = getResources().getString(R.string.msg_upgrade_size);
			String sFinal_size = String.format(sAgeFormat_size, versionSize + "M");
			size.setText(sFinal_size);
			
			String sAgeFormat_desc = getResources().getString(R.string.msg_upgrade_desc);
			String sFinal_desc = String.format(sAgeFormat_desc, versionDesc);
			desc.setText(sFinal_desc);
			
			
			TextView outButton = (TextView) dialogView.findViewById(R.id.textview_out);
			TextView upgrade = (TextView) dialogView.findViewById(R.id.textview_upgrade);
			outButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
					MyApplication.getInstance().clearActivitys();
				}
			});
			
			
			upgrade.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
					String phoneNuber = MyApplication.getUserInfoShared().getString("phone_number","");
					CountUtils.keyOperation(phoneNuber, "bq02");
					// The progress dialog is shown before the download starts so that progress
					// messages find loadingDialog already showing.
					ShowLoadingDialog();
					if (bindService != null) {
						bindService.startDownLoadMagic(url,String.valueOf(versionId),0,"MagicEx_client.apk",handler,true);
					}
					
				}
			});
			// setCancelable(false) blocks the back key and outside touches; the key listener also
			// swallows the search key, so only the two buttons close the dialog.
			exitDialog.setCancelable(false);
			exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						android.view.KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
			exitDialog.show();

			// 为了让Dialog横向填充全屏
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
			lp.width = display.getWidth();	
			exitDialog.getWindow().setAttributes(lp);

			exitDialog.setCanceledOnTouchOutside(false);
		}
		
	
		/**
		 * Builds a new dialog each call, replacing loadingDialog and the loadBar and text fields
		 * the progress case writes to. Its cancel button stops download "0" and then closes the
		 * app's activities, because a mandatory update cannot be skipped.
		 */
		public void ShowLoadingDialog(){
			View dialogView = View.inflate(context, R.layout.popupwindow_upgrading, null);
			//将这个布局添加到dialog中充当它的Content
			loadingDialog = new Dialog(context, R.style.CustomTheme_Dialog);
			loadingDialog.setContentView(dialogView);
			loadBar = (ProgressBar) dialogView.findViewById(R.id.update_progressBar);
			progressText1 = (TextView)dialogView.findViewById(R.id.textview_progress1);
			progressText2 = (TextView)dialogView.findViewById(R.id.textview_progress2);
			progressText1.setText("0%，");
			progressText2.setText("0MB");

		
		
			TextView cancel = (TextView) dialogView.findViewById(R.id.textview_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loadingDialog.dismiss();
					if (bindService != null) {
						bindService.stopDownLoad("0");
					}
					MyApplication.getInstance().clearActivitys();
					
				}

			});
			
			loadingDialog.setCancelable(false);
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						android.view.KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
			loadingDialog.show();

			// 为了让Dialog横向填充全屏
			WindowManager windowManager = getActivity().getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
			lp.width = display.getWidth();	
			loadingDialog.getWindow().setAttributes(lp);

			loadingDialog.setCanceledOnTouchOutside(false);
		}
		
		/**
		 * 连接服务
		 */
		public void connectService() {
			// On connect the service is stored and given handler for its progress messages; the
			// disconnect callback leaves bindService as it was.
			mServiceConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					bindService = ((DownLoadApkService.ApkBinder) service).getService();
					bindService.setHandler(handler);
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			};
		}
		
		/**
		 * 绑定服务
		 */
		public void executeBindService() {
			// Reuses the hosting activity's own Intent object retargeted to the service class, so
			// its extras go along; startService keeps the service alive past unbinding, and
			// BIND_AUTO_CREATE creates it if needed.
			Intent service = getActivity().getIntent();
			service.setClass(getActivity(), DownLoadApkService.class);
			getActivity().startService(service);
			getActivity().bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);

		}
		
	//清除开始
		private void startDisplay() {
			// Created lazily on the first clear and reused with the same text afterwards.
			if(dialog == null){
				dialog = new ShowLoadingDialog(getActivity());
			}
			dialog.setTextWords("正在清除缓存，请稍候...");
			dialog.show();
		}
		
		//得到文件大小
		public static long getDirSize(File dir) {
			// Returns 0 for null, a non-directory, or an unlistable directory. The compound +=
			// reads dirSize before the recursive call resets it, so the parent's total survives: a
			// 100-byte file then a subdirectory holding 50 bytes gives 100, then 100 + 50 = 150.
			long result = 0;
			dirSize = 0;
			if (dir == null) {
				return 0;
			}
			if (!dir.isDirectory()) {
				return 0;
			}
			File[] fileList = dir.listFiles();
			if (fileList == null) {
				return 0;
			}
			for (File file : fileList) {
				if (file.isFile()) {
					dirSize += file.length();
				} else if (file.isDirectory()) {
					dirSize += getDirSize(file); // 递归调用继续统计
				}
			}
			result = dirSize;
			return result;
		}

		/**
		 * Formats the total size of one directory tree; a missing directory shows as a size of 0.
		 */
		public static String getFileSize(File file) {
			long Size = 0;
			String sizetotal = "";
			Size = getDirSize(file);
			sizetotal = FileUtil.setFileSize(Size);
			return sizetotal;
		
		}
		
		/**
		 * The two totals are added before formatting, so one combined value is shown, e.g. 1.5 MB
		 * plus 0.5 MB is formatted once as the 2 MB sum.
		 */
		public static String getFileSize(File file1,File file2) {
			long Size = 0;
			String sizetotal = "";
			Size = getDirSize(file1);
			long Size2 = 0;
			Size2 = getDirSize(file2);
			
			sizetotal = FileUtil.setFileSize(Size + Size2);
			return sizetotal;
		

	}
		
		
		/**
		 * Records a key operation with the stored phone number, then opens the usage-direction
		 * screen.
		 */
		class UseClick implements OnClickListener{

			@Override
			public void onClick(View v) {
				String phoneNuber = MyApplication.getUserInfoShared().getString("phone_number","");
				CountUtils.keyOperation(phoneNuber, "bq05");
				Intent intent = new Intent(context, DirectionUseActivity.class);
				startActivity(intent);
				
			}
			
		}
		
		//点击意见反馈
		class FeedBackClick implements OnClickListener{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FeedBackActivity.class);
				startActivity(intent);
				
			}
			
		}
			
		
		//点击检查更新
		class CheckClick implements OnClickListener{
				/**
				 * If download "0" is already running, its notification is shown instead of
				 * starting a check; while bindService is still null the click does nothing.
				 */
				@Override
				public void onClick(View v) {
				
					if(bindService != null){
						boolean flag = bindService.IsThreadExist("0");
						if(flag){
							bindService.showNotify(0);
						}else{
							if(!NetworkUtil.isNetworkAvailable(context)){
						  		Toast.makeText(context, getResources().getString(R.string.is_network), Toast.LENGTH_SHORT).show();
						  	}else{
						  		// The GONE test stops a second request from starting while one is
						  		// pending; the handler hides the spinner when a reply arrives.
						  		if(checkPb != null && checkPb.getVisibility() == View.GONE ){
								  		checkPb.setVisibility(View.VISIBLE);
								  		checkUpdata();
						  		}
						  		
						  	}
						  	
						}
					}
					
					
				}	
		}
		

		
		//点击清除缓存
		class ClearClick implements OnClickListener{

			@Override
			public void onClick(View v) {
				promotClear();			
			}
		}
		
		//提示清除
		public void promotClear(){
			// The local dialog hides the field of the same name; confirming dismisses it and calls
			// ClearAll, and cancel only dismisses.
			View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remind, null);
			final Dialog dialog = new Dialog(getActivity(), R.style.CustomTheme_Dialog);
			dialog.setContentView(dialogView);
			Button down_button = (Button)dialogView.findViewById(R.id.btn_confirm);
			Button cancel_button = (Button)dialogView.findViewById(R.id.btn_cancel);
			TextView content = (TextView)dialogView.findViewById(R.id.remin_content);
			content.setText("亲，您确定要清除缓存数据吗？");
			down_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					ClearAll();
					
				}
			});
			
			cancel_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
			dialog.show();
			
		}
		
		//分享好友
		
		class FriendClick implements OnClickListener{
			@Override
			public void onClick(View v) {
				// Opens a plain-text share chooser, then calls shareSavePointsbalance straight
				// away, whichever target the user picks or cancels.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "拇指族聊天必备的时尚Style，不用再羡慕小伙伴了，有了“星点表情”，聊天更生动，我的表情我做主，更多酷玩表情限时免费中，马上表情控！ 下载地址 ：来自星点表情：http://download.example/app/bq/xq 。");
				context.startActivity(Intent.createChooser(intent, "选择分享"));
				
				shareSavePointsbalance();
			}
		}

		//点击在线客服
		class OnlineService implements OnClickListener{

			@Override
			public void onClick(View v) {
				String phoneNuber = MyApplication.getUserInfoShared().getString("phone_number","");
				CountUtils.keyOperation(phoneNuber, "bq06");
				// Passed by position: mAPPKEY becomes startChatRobot's channelId parameter and
				// mGROUPID its appid parameter.
				String mAPPKEY = "1511";
				String mGROUPID = "1511000001";
				startChatRobot(FragActivity.account,mAPPKEY,mGROUPID);
				
			}
			
		}
		
		//关于
		class AboutClick implements OnClickListener{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AboutActivity.class);
				startActivity(intent);
				
			}
			
		}
		
		//设置小按钮
		class BoxClick implements OnClickListener{

			@Override
			public void onClick(View v) {
				// Each stored switch flips between 0 and 1, is written with commit so the change
				// is synchronous, and updates its image; for box and clear, a value other than 0
				// or 1 is left unchanged. For push, any non-zero value is treated as off and
				// switched on.
				switch (v.getId()) {
					case R.id.box_id:
						int status = MyApplication.getUserInfoShared().getInt("box_status", 0);
						if(status == 0){
							MyApplication.getUserInfoShared().edit().putInt("box_status", 1).commit();
							boxImg.setImageResource(R.drawable.btn_switch_off);
						}else if(1 == status){
							MyApplication.getUserInfoShared().edit().putInt("box_status", 0).commit();
							boxImg.setImageResource(R.drawable.btn_switch_on);
						}
						break;
					case R.id.clear_box:
						int clearStatu = MyApplication.getUserInfoShared().getInt("clear_status", 0);
						if(clearStatu == 0){
							MyApplication.getUserInfoShared().edit().putInt("clear_status", 1).commit();
							autoClear.setImageResource(R.drawable.btn_switch_off);
						}else if(1 == clearStatu){
							MyApplication.getUserInfoShared().edit().putInt("clear_status", 0).commit();
							autoClear.setImageResource(R.drawable.btn_switch_on);
						}
						break;
					case R.id.login_box:
						boolean isLogin = LoginService.getAutoLogin();
						if(isLogin){
							autoLogin.setImageResource(R.drawable.btn_switch_off);
							LoginService.setAutoLogin(false);
						}else{
							autoLogin.setImageResource(R.drawable.btn_switch_on);
							LoginService.setAutoLogin(true);
						}
						break;
					case R.id.push_box:
						int pushStatu = MyApplication.getUserInfoShared().getInt("push_remind_status", 0);
						if(pushStatu == 0){
							MyApplication.getUserInfoShared().edit().putInt("push_remind_status", 1).commit();
							pushRemind.setImageResource(R.drawable.btn_switch_off);
							MyApplication.stopPush();
						}else{
							String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number","");
							CountUtils.keyOperation(phoneNumber, "bq04");
							MyApplication.getUserInfoShared().edit().putInt("push_remind_status", 0).commit();
							pushRemind.setImageResource(R.drawable.btn_switch_on);
							MyApplication.startPush();
							
						}
					default:
						break;
				}
				
			}
			
		}
		
		
		class PersonalClick implements OnClickListener{

			@Override
			public void onClick(View v) {
				String phoneNuber = PhoneUtil.getUserNumber();
				if(phoneNuber != null && UserInfoDP.getUserInfo() != null && UserInfoDP.getUserInfo().isUserLogin()){
					Intent localIntent = new Intent(getActivity(), PersonalCenterActivity.class);
					Bundle localBundle = new Bundle();
					localIntent.putExtras(localBundle);
					getActivity().startActivity(localIntent);
				}else{
					MyApplication.isInPersonalCenter = true;
					MyApplication.getUserInfoShared().edit().putString("phone_number", null).commit();
					LoginService.login(getActivity(), SettingFragment.this, false);			
				}
			}
			
		}

		/**
		 * Login callback: with a user number present it opens the personal center only when
		 * isInPersonalCenter was set before login, clearing the flag, then calls changeState and
		 * redraws the auto-login switch.
		 */
		@Override
		public void response(LoginBean loginBean) {
			String userToken = PhoneUtil.getUserNumber();
			if(userToken != null ){
				if(MyApplication.isInPersonalCenter){
					MyApplication.isInPersonalCenter = false;
					Intent localIntent = new Intent(getActivity(), PersonalCenterActivity.class);
					Bundle localBundle = new Bundle();
					localIntent.putExtras(localBundle);
					getActivity().startActivity(localIntent);
				}
				MyApplication.changeState();
				//自动登陆
				boolean isLogin = LoginService.getAutoLogin();
				if(isLogin){
					autoLogin.setImageResource(R.drawable.btn_switch_on);
				}else{
					autoLogin.setImageResource(R.drawable.btn_switch_off);
				}
				
			}
		}

		@Override
		public void onRegisterResponse(RegisterBean registerBean) {
			
		}
	
		
		/**
		 * 客服连接状态监听
		 * 
		 * @param status
		 */
		private void updateStatus(int status) {
			// Only state 3 acts, asking asynchronously whether the fixed workgroup is online;
			// states 1, 2 and 4 to 6 do nothing, and any other value, including the receiver's
			// default 0, throws IllegalStateException.
			switch (status) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				//连接成功后检查客服是否在线
				KFAPIs.checkKeFuIsOnlineAsync("mgdm001",getActivity());
				break;
			case 4:
				break;
			case 5:
				break;
			case 6:
				break;
			default:
				throw new IllegalStateException();
			}
		}
		
		/**
		 * 启动在线客服聊天
		 */
		private void startChatRobot(String account,String channelId,String appid) {
				// Opens the chat with the fixed workgroup id and display name, passing the account
				// and the two ids through; the null, false and 0 arguments are left at those
				// values.
				KFAPIs.startMiguChat(getActivity(),"mgdm001", "星点动漫客服",null, false,0,null, null, account,
						channelId, appid,null);
		}

}
