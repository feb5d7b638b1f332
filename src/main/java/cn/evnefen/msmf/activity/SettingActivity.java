/*
 * Settings screen that shows and flips stored preferences, shows the size of the GIF cache, clears
 * cached GIF data, and runs the in-app update flow. onCreate first creates the ServiceConnection,
 * then starts and binds the download service, then finds views and wires click listeners, so the
 * service reference can still be null when a click arrives. Background work such as cache
 * clearing, version replies and download progress comes back to the UI through the single Handler
 * field, keyed by msg.what. The update path runs checkUpdata, then the handler's case 1 parses the
 * reply and opens a normal or mandatory dialog. The download service later reports progress and
 * success to the same handler, which checks the APK's signature before installing.
 */
package cn.evnefen.msmf.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.database.AniamlDbHelper;
import cn.evnefen.msmf.database.CommonlyUsedDbHelper;
import cn.evnefen.msmf.obj.PaySuccessEvent;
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

import com.melvenia.loginlib.LoginService;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A swipe from the left edge closes the screen through SwipeBackActivity, and onCreate enables
 * only that edge.
 */
public class SettingActivity extends SwipeBackActivity {

	private ImageView backButton;
	private TextView title;
	private TextView addText;
	private LinearLayout managerLayout;
	private LinearLayout useLayout;
	private LinearLayout onlineLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout personalLayout;
	private LinearLayout checkLayout;
	private LinearLayout clearLayout;
	private LinearLayout friendLayout;
	private LinearLayout aboutLayout;
	private Button logoutLayout;
	/**
	 * The four switch images share one rule: stored state 0 shows the on image and state 1 the off
	 * image, and BoxClick flips between the two.
	 */
	private ImageView boxImg;
	private ImageView autoClear;
	private ImageView autoLogin;
	private ImageView pushRemind;
	/**
	 * Static, so this text view and the two cache directories below are shared by every instance
	 * of the screen, and the most recently created instance's view is the one updated.
	 */
	private static TextView cacheText;

	public Context context;
	
	/*升级相关*/
	private ProgressBar checkPb;
	/**
	 * Message codes read by handler. That switch also handles the literal codes 0, 1, 2, 3, 4 and
	 * -1, so a new code must avoid those values and these.
	 */
	private static final int CLEAR_END = 5;
	/**
	 * Stays 0 until getVersion runs at the end of setView; the update request sends it and the
	 * reply handler compares the server's versionNumber against it.
	 */
	private int currentVersion = 0;
	public final int DOWN_LOAD_PROGRESS=9;
	public final int DOWN_LOAD_SUCCESS=10;
	public final int DOWN_LOAD_FAIL=11;
	public final int DOWN_LOAD_PAUT=12;
	public final int CHECK_END=6;
	/**
	 * Created in connectService and needed both by bindService in executeBindService and by
	 * unbindService in onDestroy.
	 */
	private ServiceConnection mServiceConnection;
	/**
	 * Null until onServiceConnected runs; every caller checks it for null first, so taps that
	 * arrive before binding do nothing.
	 */
	public DownLoadApkService bindService;
	/**
	 * Progress dialog for cache clearing, built lazily by startDisplay and reused on later clears.
	 */
	private ShowLoadingDialog dialog;

	/*缓存大小数据*/
	private static File cacheFile1;
	private static File cacheFile2;
	/**
	 * Running total written by getDirSize and also read directly by the one-argument getFileSize.
	 */
	static long dirSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_view);

		context = this;

		//服务绑定
		connectService();
		executeBindService();
		
		getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
		setView();
		setListener();

	}

	private void setView() {
		managerLayout = (LinearLayout)findViewById(R.id.magic_manager);
		useLayout = (LinearLayout) findViewById(R.id.Direction_use);
		feedbackLayout =(LinearLayout) findViewById(R.id.feed_back);
		personalLayout = (LinearLayout) findViewById(R.id.personal_center);
		checkLayout = (LinearLayout) findViewById(R.id.check_updata);
		clearLayout = (LinearLayout) findViewById(R.id.clear_recode);
		onlineLayout = (LinearLayout) findViewById(R.id.online_service);
		cacheText = (TextView) findViewById(R.id.totle_cache);
		friendLayout = (LinearLayout) findViewById(R.id.to_friends);
		logoutLayout = (Button) findViewById(R.id.log_out);
		boxImg = (ImageView) findViewById(R.id.box_id);
		autoClear = (ImageView)findViewById(R.id.clear_box);
		autoLogin = (ImageView)findViewById(R.id.login_box);
		pushRemind = (ImageView)findViewById(R.id.push_box);
		checkPb = (ProgressBar) findViewById(R.id.check_pb);
		checkPb.setVisibility(View.GONE);

		// Both GIF cache directories are summed for the label, and the same File objects are
		// reused to refresh it once clearing ends.
		cacheFile1 = new File(Path.GIF_RES);
		cacheFile2 = new File(Path.GIF_RES_SAMPLE);
		cacheText.setText("当前缓存：" + getFileSize(cacheFile1, cacheFile2));

		// A missing key reads as 0, so a fresh install shows this switch as on; any stored value
		// other than 0 or 1 leaves the layout's default image.
		int status = MyApplication.getUserInfoShared().getInt("box_status", 0);
		if(status == 0){
			boxImg.setImageResource(R.drawable.btn_switch_on);
		}else if(1 == status){
			boxImg.setImageResource(R.drawable.btn_switch_off);
		}

		// Auto-login is held by LoginService rather than by the user info preferences, unlike the
		// other three switches.
		boolean isLogin = LoginService.getAutoLogin();;
		if(isLogin){
			autoLogin.setImageResource(R.drawable.btn_switch_on);
		}else{
			autoLogin.setImageResource(R.drawable.btn_switch_off);
		}

		int clearStatu = MyApplication.getUserInfoShared().getInt("clear_status", 0);
		if(clearStatu == 0){
			autoClear.setImageResource(R.drawable.btn_switch_on);
		}else if(1 == clearStatu){
			autoClear.setImageResource(R.drawable.btn_switch_off);
		}

		int pushStatu = MyApplication.getUserInfoShared().getInt("push_remind_status", 0);
		if(pushStatu == 0){
			pushRemind.setImageResource(R.drawable.btn_switch_on);
		}else if(1 == pushStatu){
			pushRemind.setImageResource(R.drawable.btn_switch_off);
		}

		// A null user number means nobody is logged in, so the logout button is relabeled as
		// login; otherwise it keeps the text from the layout.
		String usertoken = PhoneUtil.getUserNumber();
		if(usertoken == null){
			logoutLayout.setText(getResources().getString(R.string.login));
		}
		aboutLayout =(LinearLayout)findViewById(R.id.about_magic); 

		title = (TextView) findViewById(R.id.prize_top_title);
		title.setText("设置");
		addText = (TextView) findViewById(R.id.prize_btn_right);
		addText.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.prize_btn_goback);

		//获取本应用的版本号
		getVersion();
	}

	private void setListener() {
		// All four switches use BoxClick, which branches on the clicked view's id, so each switch
		// image must keep its layout id.
		managerLayout.setOnClickListener(new ManagerExpression());
		useLayout.setOnClickListener(new UseClick());
		onlineLayout.setOnClickListener(new OnlineService());
		feedbackLayout.setOnClickListener(new FeedBackClick());
		personalLayout.setOnClickListener(new PersonalClick());
		checkLayout.setOnClickListener(new CheckClick());
		clearLayout.setOnClickListener(new ClearClick());
		friendLayout.setOnClickListener(new FriendClick());
		logoutLayout.setOnClickListener(new LogoutClick());
		aboutLayout.setOnClickListener(new AboutClick());
		backButton.setOnClickListener(new GoBackClick());
		boxImg.setOnClickListener(new BoxClick());
		autoClear.setOnClickListener(new BoxClick());
		autoLogin.setOnClickListener(new BoxClick());
		pushRemind.setOnClickListener(new BoxClick());

	}

	//获取当前应用版本号
	public void getVersion() {
		// Reads the versionCode of the installed package; if the lookup fails, currentVersion
		// stays 0 and any positive server version counts as newer.
		PackageManager nPackageManager = this.getPackageManager();
		try { 
			PackageInfo nPackageInfo = nPackageManager.getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS);
			currentVersion = nPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) { 
			e1.printStackTrace(); 
		}
	} 

	@Override
	public void onDestroy() {
		// unbindService throws if the connection was never bound, hence the catch. The service was
		// also started with startService, so it keeps running after this unbind.
		try {
			this.unbindService(mServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 分享后上报积分
	 */
	private void shareSavePointsbalance(){
		// The stored number may be null when logged out; it goes into the JSON as is, and the JSON
		// is then encoded natively before posting.
		String phone = MyApplication.getUserInfoShared().getString("phone_number", null);  

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);

		String content = HashMapToJson.hashMapToJson(map);
		final String figer = EncryptDataJNI.mcEncodeData(content);

		// The POST runs on its own thread because Android forbids network calls on the main
		// thread; its result is not read here.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				HttpClientUtil.doPost("http://203.0.113.10:8090/msmfci/shareSavePointsbalance", figer.getBytes(),context,1);
			}
		});
		thread.start();

	}


	class ManagerExpression implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ExpressionManagerActivity.class);
			startActivity(intent);
		}

	}

	class UseClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Records the usage event under the stored number, or under an empty string when none
			// is stored, before it opens the guide screen.
			CountUtils.keyOperation(MyApplication.getUserInfoShared().getString("phone_number", ""), 
					"bq05");
			Intent intent = new Intent(context, DirectionUseActivity.class);
			startActivity(intent);
		}

	}

	class ClearClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			ClearAll();
		}

	}

	/*清除缓存*/
	public void ClearAll() {
		// Clearing starts only when external storage is mounted; otherwise a toast is shown and
		// nothing on disk is touched.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//sd卡已插入，清除缓存
			startDisplay();
			// File and database work runs off the main thread; clearTread reports back with
			// CLEAR_END so the dialog is closed on the UI thread.
			new Thread(new clearTread()).start();
		}else {
			//卡没有插入
			ToastUtil.showMessage(this, "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Deletes the two GIF cache directories and recreates them empty so later writes still find
	 * them. It then makes sure two more directories exist and resets the usage tables.
	 */
	class clearTread implements Runnable{
		public void run() {
			File file1 = new File(Path.GIF_RES);
			if (file1.exists()) {
				FileUtil.DeleteFile(file1);
			}
			// Recreates the directory after deletion, or if it never existed, so the path is a
			// directory afterward unless mkdirs fails.
			if (!file1.exists()) {
				file1.mkdirs();
			}

			File file2 = new File(Path.GIF_RES_SAMPLE);
			if (file2.exists()) {
				FileUtil.DeleteFile(file2);
			}
			if (!file2.exists()) {
				file2.mkdirs();
			}

			File file3 = new File(Constants.FileOrDir.DELETE_PICTURE_FILE);
			if (!file3.exists()) {
				file3.mkdirs();
			}

			File file4 = new File(Constants.FileOrDir.DELETE_PICTURE_FILE1);
			if (!file4.exists()) {
				file4.mkdirs();
			}
			// The database resets run before CLEAR_END so the UpdataUseFragment event that the
			// handler posts sees the cleared tables.
			AniamlDbHelper.resetCommonlyUse();
			CommonlyUsedDbHelper.CleanTable();
			// Must come last: the handler dismisses the dialog and recalculates the cache size
			// from disk, which only gives the new size once the deletes are done.
			handler.sendEmptyMessage(CLEAR_END); 
		}
	}

	/*清除文件*/
	public static void DeleteFile(File file) { 
		File[] childFile;
		if (file.isDirectory()) { 
			childFile = file.listFiles(); 
			if(childFile == null || childFile.length == 0){ 
				return ; 
			} 
			for(File f : childFile){ 
				if(f.isDirectory()) 
					FileUtil.DeleteFile(f); 
			} 
		} 
	} 

	/**
	 * Builds the dialog once; later calls only reset its text and show it.
	 */
	private void startDisplay(){
		if(dialog == null){
			dialog = new ShowLoadingDialog(this);
		}
		dialog.setTextWords("正在清除缓存，请稍候...");
		dialog.show();
	}

	/*分享给好友*/
	class FriendClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Plain-text share through the system chooser. Points are reported as soon as the
			// chooser is launched, whether or not anything is actually shared.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_TEXT, "拇指族聊天必备的时尚Style，不用再羡慕小伙伴了，有了“咪咕表情”，聊天更生动，我的表情我做主，更多酷玩表情限时免费中，马上表情控！ 下载地址 ：来自咪咕表情：http://wap.emoji.example/app/bq/xq 。");
			context.startActivity(Intent.createChooser(intent, "选择分享"));
			shareSavePointsbalance();
		}

	}

	/*在线客服*/
	class OnlineService implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only records a usage event; no screen is opened.
			CountUtils.keyOperation(MyApplication.getUserInfoShared().getString("phone_number", ""), "bq06");
		}

	}

	/*关于*/
	class AboutClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AboutActivity.class);
			startActivity(intent);
		}

	}

	class FeedBackClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, FeedBackActivity.class);
			startActivity(intent);
		}

	}
	class GoBackClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}

	}
	class PersonalClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			/*检测用户是否登录*/
			String usertoken = PhoneUtil.getUserNumber();
			if(usertoken == null){
				MyApplication.isInPersonalCenter = true;
			}else if(usertoken != null){
				Intent localIntent=new Intent(SettingActivity.this,PersonalCenterActivity.class);
				localIntent.putExtras(new Bundle());
				startActivity(localIntent);
			}

		}
	}
	class LogoutClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			/*检测用户是否登录*/
			String usertoken = PhoneUtil.getUserNumber();
			if(usertoken == null){
				// Logged-out branch: with a network it clears phone_number, and without one it
				// only shows a toast.
				if(!NetworkUtil.isNetworkAvailable(context)){
					Toast.makeText(context, R.string.is_network, Toast.LENGTH_SHORT).show();
				}else{
					MyApplication.getUserInfoShared().edit().putString("phone_number", null).commit();
				}
			}else{
				// Logged-in branch: relabels the button as login, clears the stored number,
				// updates the app's global state, and posts PaySuccessEvent(true, null) to
				// EventBus subscribers.
				if(logoutLayout != null)
					logoutLayout.setText(getResources().getString(R.string.login));
				MyApplication.getUserInfoShared().edit().putString("phone_number", null).commit();
				MyApplication.changeState();
				EventBus.getDefault().post(new PaySuccessEvent(true,null)); 
			}
		}
	}


	class CheckClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Does nothing until the service is bound.
			if(bindService!=null)
			{ 
				// Download id "0" is the fixed id used for the app update; if that download is
				// already running, the service shows its notification instead of checking again.
				boolean flag = bindService.IsThreadExist(String.valueOf(0));
				if(flag)
				{
					bindService.showNotify(0);
				}
				else
				{
					if(!NetworkUtil.isNetworkAvailable(context)){
						Toast.makeText(context, getResources().getString(R.string.is_network), Toast.LENGTH_SHORT).show();
					}else
					{
						// The progress bar doubles as a busy flag. A check starts only while it is
						// hidden, and the handler hides it on the next message of any kind, so
						// repeated taps do not send duplicate requests.
						if (checkPb != null && checkPb.getVisibility() == View.GONE) {
							checkPb.setVisibility(View.VISIBLE);
							checkUpdata();
						}
					}
				}
			}
		}

	}

	class BoxClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Each case reads the current value, commits the opposite value synchronously, then
			// swaps the image to match.
			switch(v.getId()){
			case R.id.box_id:
				// For example, box_status 0 becomes 1 and shows the off image; a stored value
				// other than 0 or 1 is left unchanged.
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
				// The image is set first and the auto-login state is then flipped through
				// LoginService.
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
				int pushStatus = MyApplication.getUserInfoShared().getInt("push_remind_status", 0);
				// Any value other than 0 counts as off here, so the else branch also turns push on
				// for unexpected values and records the event.
				if(pushStatus == 0){
					MyApplication.getUserInfoShared().edit().putInt("push_remind_status", 1).commit();
					pushRemind.setImageResource(R.drawable.btn_switch_off);
					MyApplication.stopPush();
				}else{
					CountUtils.keyOperation(MyApplication.getUserInfoShared().getString("phone_number", ""), 
							"bq04");
					MyApplication.getUserInfoShared().edit().putInt("push_remind_status", 0).commit();
					pushRemind.setImageResource(R.drawable.btn_switch_on);
					MyApplication.startPush();
				}
				break;

			}
		}

	}

	/**
	 * Records the check event, then sends a hand-built JSON request through
	 * VersionUtil.ForcedUpdate with handler passed along; the handler's case 1 reads msg.obj as
	 * the reply text.
	 */
	public void checkUpdata(){
		
		String loginNumber = MyApplication.getUserInfoShared().getString("phone_number", "");
		CountUtils.keyOperation(loginNumber, "bq01");
		
		if(!NetworkUtil.isNetworkAvailable(context)){
			Toast.makeText(context, R.string.is_network, Toast.LENGTH_SHORT).show();
		}else{
			String imsi = PhoneUtil.getImsi();
			String encodeImsi = Encrypt.encodeData(imsi);
			String imei = PhoneUtil.getImei();
			String encodeImei = Encrypt.encodeData(imei);
			String channal =  MyApplication.getInstance().getChannel();
			String childChannal =  MyApplication.getChildChannel();
			String versionNum = String.valueOf(currentVersion);
			String usertoken = "";

			String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
			// phone_number can be null here when nobody is logged in, and it is passed to the
			// encoder as is.
			String encode_Num = Encrypt.encodeData(phoneNumber);

			// The JSON is assembled piece by piece: the first piece opens the brace and each piece
			// ends with a comma until the last one closes it. For example, versionNum "5" gives
			// {"versionNumber":"5",...,"channelId":"..."}. The pieces must stay in this order for
			// the braces and commas to line up.
			String versionNumber = String.format("{\"versionNumber\":\"%s\",",versionNum);
			// The token is a fixed literal, not the user's token, and userToken is sent as an
			// empty string.
			String token = String.format("\"token\":\"%s\",", "1101");
			String imsiContent = String.format("\"imsi\":\"%s\",", encodeImsi);
			String imeiContent = String.format("\"imei\":\"%s\",", encodeImei);
			String userToken = String.format("\"userToken\":\"%s\",", usertoken);
			String phone = String.format("\"phone\":\"%s\",", encode_Num);
			String childCha = String.format("\"childrenChannel\":\"%s\",", childChannal);
			String channelId = String.format("\"channelId\":\"%s\"}",channal);

			String unEncode_content = versionNumber + token + imsiContent + imeiContent + userToken + phone + childCha + channelId ;
			// The whole JSON text is encoded natively before sending.
			final String enCode_content = EncryptDataJNI.mcEncodeData(unEncode_content);

			VersionUtil.ForcedUpdate(enCode_content,handler,context); 
		}
	}


	//一般升级:弹出对话框
	public void NormalUpdate(String url,int versionId,String versionName,String versionSize,String versionDesc){
		// Optional update dialog. The skip option is hidden, overlook only closes the dialog, and
		// upgrade starts a background download with the mandatory flag false and no progress
		// dialog.
		View dialogView = View.inflate(this, R.layout.popupwindow_upgrade, null); 
		final Dialog exitDialog = new Dialog(this, R.style.CustomTheme_Dialog); 
		exitDialog.setContentView(dialogView);
		TextView name = (TextView) dialogView.findViewById(R.id.textview_name);
		TextView size = (TextView) dialogView.findViewById(R.id.textview_size);
		TextView desc = (TextView) dialogView.findViewById(R.id.textview_desc);
		String sAgeFormat_name = getResources().getString(R.string.msg_upgrade_name);
		String sFinal_name = String.format(sAgeFormat_name, versionName);
		name.setText(sFinal_name);
		String sAgeFormat_size = getResources().getString(R.string.msg_upgrade_size);
		// The size gets an "M" suffix before formatting; for example, versionSize "12.5" becomes
		// "12.5M".
		String sFinal_size = String.format(sAgeFormat_size, new StringBuilder(String.valueOf(versionSize)).append("M").toString());
		size.setText(sFinal_size);
		String sAgeFormat_desc = getResources().getString(R.string.msg_upgrade_desc);
		String sFinal_desc = String.format(sAgeFormat_desc, versionDesc);
		desc.setText(sFinal_desc);

		TextView overlook = (TextView)dialogView.findViewById(R.id.textview_overlook);
		TextView jumpover = (TextView)dialogView.findViewById(R.id.textview_jumpover);
		jumpover.setVisibility(View.GONE);
		TextView upgrade = (TextView)dialogView.findViewById(R.id.textview_upgrade);

		overlook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});

		final int vId = versionId;
        final String url_ = url;
		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				CountUtils.keyOperation(MyApplication.getUserInfoShared().getString("phone_number", ""), 
						"bq03");
				if(bindService!=null){
					// The download uses id 0 and the name MagicEx_client.apk, matching the id that
					// CheckClick checks and the file names the handler builds.
					bindService.startDownLoadMagic(url_,String.valueOf(vId),0,"MagicEx_client.apk",handler,false);
				}
			}
		});

		exitDialog.show();

		// The width is set after show so it applies to the window that now exists, and the dialog
		// then spans the full display width.
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		exitDialog.getWindow().setAttributes(lp);
		exitDialog.setCanceledOnTouchOutside(false);

	}



	//强制升级：弹出对话框
	public void MandatoryUpdate(String url,int versionId,String versionName,String versionSize,String versionDesc){
		// Mandatory update dialog, where the user can only upgrade or quit. Back is blocked by
		// setCancelable(false), outside touches are ignored, and the search key is consumed by the
		// key listener.
		View dialogView = View.inflate(context, R.layout.popupwindow_upgrade2, null); 
		final Dialog exitDialog = new Dialog(context, R.style.CustomTheme_Dialog); 
		exitDialog.setContentView(dialogView);

		TextView name = (TextView) dialogView.findViewById(R.id.textview_name);
		TextView size = (TextView) dialogView.findViewById(R.id.textview_size);
		TextView desc = (TextView) dialogView.findViewById(R.id.textview_desc);

		String sAgeFormat_name = getResources().getString(R.string.msg_upgrade_name);
		String sFinal_name = String.format(sAgeFormat_name, versionName);
		name.setText(sFinal_name);

		String sAgeFormat_size = getResources().getString(R.string.msg_upgrade_size);
		String sFinal_size = String.format(sAgeFormat_size, new StringBuilder(String.valueOf(versionSize)).append("M").toString());
		size.setText(sFinal_size);

		String sAgeFormat_desc = getResources().getString(R.string.msg_upgrade_desc);
		String sFinal_desc = String.format(sAgeFormat_desc, versionDesc);
		desc.setText(sFinal_desc);


		TextView outButton = (TextView)dialogView.findViewById(R.id.textview_out);
		TextView upgrade = (TextView)dialogView.findViewById(R.id.textview_upgrade);

		final int vId = versionId;
        final String url_ = url;
		outButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				// Quitting finishes this screen and every activity that the application tracks.
				finish();
				MyApplication.getInstance().clearActivitys();
			}
		});

		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				CountUtils.keyOperation(MyApplication.getUserInfoShared().getString("phone_number", ""), 
						"bq02");
				// The progress dialog is shown before the download starts so that
				// DOWN_LOAD_PROGRESS messages find views to update; the final flag true marks this
				// download as mandatory.
				ShowLoadingDialog();
				if(bindService!=null){
					bindService.startDownLoadMagic(url_,String.valueOf(vId),0,"MagicEx_client.apk",handler,true);
				}
			}
		});

		exitDialog.setCancelable(false);
		exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override  
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) { // 监听按键  
					return true; 
				}           
				return false;  
			}  
		});  

		exitDialog.show();

		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		exitDialog.getWindow().setAttributes(lp);
		exitDialog.setCanceledOnTouchOutside(false);

	}


	/**
	 * Creates a new progress dialog on each call and stores it and its views in the fields that
	 * the handler's DOWN_LOAD_PROGRESS and DOWN_LOAD_SUCCESS cases read.
	 */
	public void ShowLoadingDialog(){
		View dialogView = View.inflate(context, R.layout.popupwindow_upgrading, null); 
		loadingDialog = new Dialog(context, R.style.CustomTheme_Dialog); 
		loadingDialog.setContentView(dialogView);

		loadBar = (ProgressBar)dialogView.findViewById(R.id.update_progressBar);
		progressText1 = (TextView)dialogView.findViewById(R.id.textview_progress1);
		progressText2 = (TextView)dialogView.findViewById(R.id.textview_progress2);
		progressText1.setText("0%，");
		progressText2.setText("0MB");

		TextView cancel = (TextView)dialogView.findViewById(R.id.textview_cancel);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel stops download "0" and closes the whole app, since this dialog only
				// follows a mandatory upgrade.
				loadingDialog.dismiss();
				if(bindService!=null){
					bindService.stopDownLoad(String.valueOf(0));
				}
				finish();
				MyApplication.getInstance().clearActivitys();
			}
		});

		loadingDialog.setCancelable(false);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override  
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) { // 监听按键  
					return true; 
				}           
				return false;  
			}  
		});  

		loadingDialog.show();

		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		loadingDialog.getWindow().setAttributes(lp);
		loadingDialog.setCanceledOnTouchOutside(false);

	}


	public void connectService()
	{
		// On connect, keeps the service instance and hands it handler so progress and results come
		// back here; a disconnect leaves the old reference in place.
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				bindService = ((DownLoadApkService.ApkBinder)(service)).getService();
				bindService.setHandler(handler);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

		};
	}

	public void executeBindService()
	{
		// Reuses this activity's launching intent, retargeted to the service, so its extras travel
		// along. startService keeps the service alive beyond the binding, and BIND_AUTO_CREATE
		// creates it if needed.
		Intent intent=this.getIntent();
		intent.setClass(this, DownLoadApkService.class);
		startService(intent);
		bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

	}

	/**
	 * Set by ShowLoadingDialog and null until a mandatory download begins, which is why the
	 * handler checks them for null.
	 */
	private Dialog loadingDialog = null ;
	private ProgressBar loadBar = null;
	private TextView progressText1 = null;
	private TextView progressText2 = null;

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled on the
	 * UI thread. Returning false lets Handler's own handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Any message ends the update-check busy state that CheckClick started.
			if(checkPb != null){
				if(checkPb.getVisibility() == View.VISIBLE){
					checkPb.setVisibility(View.GONE);
				}
			}
			switch (msg.what) {
			case CHECK_END:
				break;
			case CLEAR_END:
				if(dialog != null) {
					if(dialog.isShow()){
						dialog.dismiss();
					}
				}
				// After clearing, subscribers are told to refresh and the cache label is
				// recalculated from disk.
				EventBus.getDefault().post(new UpdataUseFragment(true));
				cacheText.setText("当前缓存：" + getFileSize(cacheFile1, cacheFile2));
				break;
			case DOWN_LOAD_SUCCESS:
				if(loadingDialog != null){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				// arg2 carries the download id, used as the file-name prefix: id 0 gives
				// 0MagicEx_client.apk in the external storage root.
				int i = msg.arg2;
				String filename = String.valueOf(i);
				File file = new File(Environment.getExternalStorageDirectory(),new StringBuilder(String.valueOf(filename)).append("MagicEx_client.apk").toString());
				if(file.exists()){
					// Installs only if the APK's package name and signatures match the running
					// app; if the file is missing, nothing happens.
					if(isSignedAsThisApp(file)){
						VersionUtil.installApk(context, file);
					}else{
						ToastUtil.showMessage(context, "版本更新失败！");
					}
				}
				break;
			case DOWN_LOAD_FAIL:
				ToastUtil.showMessage(context, "版本更新失败！");
				break;
			case DOWN_LOAD_PAUT:
				break;
			case DOWN_LOAD_PROGRESS:
				// arg1 is the percentage and arg2 the download id. For example, arg1 42 shows
				// "42%，" next to the current size of the .tmp file. Views update only while the
				// progress dialog is showing and the temp file exists.
				int process = msg.arg1;
				String progress = String.valueOf(process);
				int pro = msg.arg1;
				int ID = msg.arg2;
				String strId = String.valueOf(ID);
				File file_tmp = new File(Environment.getExternalStorageDirectory()+File.separator+strId+"MagicEx_client.apk.tmp");
				if(loadingDialog!=null&&loadingDialog.isShowing()&&file_tmp.exists()){
					if(loadBar!=null&&progressText1!=null&&progressText2!=null){
						loadBar.setProgress(pro);
						String cur_size = FileUtil.setFileSize(file_tmp.length());
						progressText1.setText(progress+"%，");
						progressText2.setText(cur_size);
					}
				}
				break;
			case 0:
				Toast.makeText(context, getString(R.string.far_out_version) , Toast.LENGTH_SHORT).show();
				break;
			case 1:
				/*版本检测结果*/
				String result = (String)msg.obj;
				// A null reply, an empty one, or the HTTP error marker all count as a network
				// failure.
				if(result==null||result.equals("")||result.equals(Constants.Error.HTTP_ERROR)){
					Toast.makeText(context, getString(R.string.net_error) , Toast.LENGTH_SHORT).show();
				}else{
					// If parsing fails, a network error toast is shown and the reply is ignored.
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
					} catch (JSONException e3) {
						e3.printStackTrace();
						Toast.makeText(context, getString(R.string.net_error) , Toast.LENGTH_SHORT).show();
						break;
					}

					String code = null;
					String versionSize = null;
					String versionNumber = null;
					String versionName = null;
					String mandatoryUpdateFlag = null;
					String versionUrl = null;
					String versionDesc = null;

					// Every field is optional: a missing key stays null and is caught by the check
					// below.
					try {
						if(jsonObject.has("code")){
							code = jsonObject.getString("code");
						}
						if(jsonObject.has("versionSize")){
							versionSize = jsonObject.getString("versionSize");
						}
						if(jsonObject.has("versionNumber")){
							versionNumber = jsonObject.getString("versionNumber");
						}
						if(jsonObject.has("versionName")){
							versionName = jsonObject.getString("versionName");
						}
						if(jsonObject.has("mandatoryUpdateFlag")){
							mandatoryUpdateFlag = jsonObject.getString("mandatoryUpdateFlag");
						}
						if(jsonObject.has("versionUrl")){
							versionUrl = jsonObject.getString("versionUrl");
						}
						if(jsonObject.has("versionDesc")){
							versionDesc  = jsonObject.getString("versionDesc");
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}

					// Goes on only when code is "000000" and every field is present with a
					// non-empty versionNumber; otherwise the far_out_version message is shown.
					if(versionSize == null ||(!"000000".equals(code))||versionNumber == null||versionNumber.equals("")||versionName == null||versionUrl==null||versionDesc == null||mandatoryUpdateFlag == null){
						Toast.makeText( context, getString(R.string.far_out_version) , Toast.LENGTH_SHORT ).show();
					}else{

						// Example: with currentVersion 5, versionNumber "7" and a stored
						// version_num of 0, 7 differs from 0 and 7 > 5, so flag "1" opens
						// MandatoryUpdate, "0" opens NormalUpdate, and any other flag shows
						// nothing. With version_num 7, the far_out_version message is shown
						// instead.
						int newVersion = Integer.parseInt(versionNumber);
						int ignoreVersion = MyApplication.getUserInfoShared().getInt("version_num", 0);
						if(ignoreVersion != newVersion&&newVersion>currentVersion){
							if(mandatoryUpdateFlag.equals("1")){//判断是否强制升级 1：强制升级
								MandatoryUpdate(versionUrl, newVersion,versionName,versionSize,versionDesc);
							}else if(mandatoryUpdateFlag.equals("0")){
								NormalUpdate(versionUrl, newVersion, versionName, versionSize, versionDesc);
							}

						}else if(newVersion > currentVersion || newVersion == ignoreVersion){
							Toast.makeText( context, getString(R.string.far_out_version) , Toast.LENGTH_SHORT ).show();
						}else{
							Toast.makeText( context, getString(R.string.far_out_version) , Toast.LENGTH_SHORT ).show();
						}
					}
				}
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			case -1:
				Toast.makeText( context, getString(R.string.net_error) , Toast.LENGTH_SHORT ).show();
				break;
			default:
				break;

			}
			return false;
		}
	});

	/**
	 * Reads the package name and signatures from the downloaded archive and returns false if it
	 * cannot be parsed or names another package. Arrays.equals compares the signatures element by
	 * element in order, so both arrays need the same count and the same contents. A null or empty
	 * archive signature list also fails.
	 */
	private boolean isSignedAsThisApp(File apk){
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if(archive == null || !getPackageName().equals(archive.packageName)){
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] archiveSigs = archive.signatures;
			Signature[] installedSigs = installed.signatures;
			return archiveSigs != null && archiveSigs.length > 0 && installedSigs != null
					&& Arrays.equals(archiveSigs, installedSigs);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The running total is a shared static field, and a recursive call resets it to 0 on entry.
	 * Null or non-directory input yields 0. listFiles returns null for an unreadable directory,
	 * which also yields 0.
	 */
	public static long getDirSize(File dir){
		dirSize=0;
		if (dir == null) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return 0;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		for (File file : files) {
			if (file.isFile()) {
				dirSize+=file.length();
			} else if (file.isDirectory()) {
				dirSize+=getDirSize(file);//递归调用继续统计
			}
		}

		return dirSize;
	}	
	/**
	 * Runs getDirSize on one directory and formats the static dirSize total through
	 * FileUtil.setFileSize.
	 */
	public static String getFileSize(File dir){
		long fileS=getDirSize(dir);
		return FileUtil.setFileSize(dirSize);
	}
	/**
	 * Adds the sizes returned for the two directories before formatting; for example, 1024 and
	 * 2048 bytes pass 3072 to FileUtil.setFileSize.
	 */
	public static String getFileSize(File dir1,File dir2){
		long fileS=getDirSize(dir1);
		fileS+=getDirSize(dir2);
		return FileUtil.setFileSize(fileS);
	}

}
