/*
 * Launch screen: onCreate starts the proxy, configures statistics, fires a background ad request,
 * records the start time, reports launch counts, starts a background login and calls
 * gotoOtherPage. On first use gotoOtherPage broadcasts a shortcut request and shows a three-page
 * guide whose start button clears the isFirst_time flag; otherwise it goes straight to
 * EntranceActivity. The ad response comes back through handler, which stores the first ad's fields
 * in preferences. onActivityResult re-enters gotoOtherPage after an OK result from the external
 * screen.
 */
package cn.evnefen.msmf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import cn.evnefen.msmf.adapter.AdvertisingItem;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.CountUtils;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.LogUtil;

import com.melvenia.loginlib.LoginService;
import com.melnevo.miguqingonglib.activity.MiGuQinGongActivity;
import com.melnevo.miguqingongsdk.sdk.SettingDP;
import com.albetor.sdk.proxy.Proxy;
import com.zenvira.android.MobileAgent;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面
 * 切换界面可以进入主界面
 */
@SuppressLint("HandlerLeak")
public class WelComingActivity extends Activity implements OnClickListener{

	/** 欢迎页面图片集合 */
	private WelPagerAdapter mAdapter;
	/**
	 * Filled only in startGuide, so it stays null when the guide is skipped.
	 */
	private List<View> viewList;
	
	/** 滑动页面PAGE */
	private ViewPager mPager ;
	
	/**
	 * Start button found inside the last guide page; it is set only in startGuide and onClick
	 * compares taps against it.
	 */
	private ImageView guideStart;

	/**
	 * Static and public; it holds the value last read in gotoOtherPage and is false until then.
	 */
	public static boolean isFirst;//是否是程序的第一次使用
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/*  实现隐藏主窗口标题——注意高于ActionBar   */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must precede any setContentView, which here happens only later, in
		// startGuide.
		super.onCreate(savedInstanceState);
		/*  实现全屏   */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//启动加速
		int result = Proxy.start(this);
		// The proxy's start result is only logged; launch continues whatever it returns.
		LogUtil.i("", "开启加速："+result);
		
		SettingDP.init("emoji", "YOUR_APP_KEY",
				MyApplication.getInstance().getChannel(), "3.1.160318");
		
		//开启  统计
		countStart();
		//请求欢迎页 图片
		RequestImg();
		//获取程序启动时间
		SimpleDateFormat formatter = new SimpleDateFormat("HHmmss"); 
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
		// Stored as a six-digit HHmmss string with no date part; for example, 09:05:07 becomes
		// "090507".
		MyApplication.startTime = formatter.format(curDate);
		// Falls back to an empty string when no phone number is saved, so the launch count still
		// runs for users who never logged in.
		String userNumber = MyApplication.getUserInfoShared().getString(
				"phone_number", "");
		//统计启动时间
		CountUtils.startLunch(userNumber);
		//统计未登录用户
		CountUtils.unloginUser();
		//自动登录：开关打开且存有登录过的账号时，在后台登录
		LoginService.login(getApplicationContext(), null, true);
		//判断启动新手引导页，还是进入主界面
		gotoOtherPage();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for this request code are handled; other request codes are ignored.
		if(requestCode == MiGuQinGongActivity.REQUEST_CODE){
			if(resultCode == RESULT_OK){
				int result = data.getIntExtra(MiGuQinGongActivity.RESUlT, -1);
				String checkNum = data.getStringExtra(MiGuQinGongActivity.CHECK_NUM);
				// Both toasts put the returned check number in front of a resource string; any
				// other result shows nothing but still moves on to gotoOtherPage.
				if(result == MiGuQinGongActivity.SUCCESS){
					Toast.makeText(this, checkNum+getString(R.string.qg_toast_migu_qingong_success),Toast.LENGTH_SHORT).show();
				}else if(result == MiGuQinGongActivity.CHECK_ALREDAY){
					Toast.makeText(this, checkNum+getString(R.string.qg_toast_migu_qingong_check_already),Toast.LENGTH_SHORT).show();
				}
				
				//跳转界面
						gotoOtherPage();
			}else if(resultCode == RESULT_CANCELED){
				// A cancelled result closes the launch screen without entering either the guide or
				// the main screen.
				finish();
			}

		}
	}
	
	/**
	 *  新手引导页
	 *  */
	public  void gotoOtherPage() {
		// A missing key defaults to true, so a fresh install or cleared preferences counts as
		// first use; only onClick sets it to false.
		isFirst = MyApplication.getUserInfoShared().getBoolean("isFirst_time", true);
		if (isFirst) {
			// isInstall checks the same flag again, so on this branch the shortcut request is
			// always sent.
			isInstall(isFirst);
			startGuide();
		} else {
			enterMainActivity();
		}
	}
	/**
	 * 首次使用时创建桌面快捷方式
	 * @param isFirst 用户是否是首次使用
	 */
	public void isInstall(boolean isFirst){
			if (isFirst) {
					CreateAppIcon(this);
			}
		
	}

	/**
	 * 安装快捷方式
	 * @param ac
	 */
	public void CreateAppIcon(Activity ac) {
		// The shortcut is only requested by broadcast; whether it appears depends on the launcher
		// that receives it.
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 是否允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 快捷方式的标题
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, ac.getString(R.string.app_name));
		// 快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(ac.getApplicationContext(), R.drawable.magic);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // The shortcut targets this same activity with MAIN and LAUNCHER, so tapping it runs the
        // whole launch flow again.
        Intent it = new Intent(this, getClass()).setAction(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
		// 快捷方式的动作
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
		ac.sendBroadcast(shortcutintent);
	}
	

	/**
	 * 获取欢迎界面的图片集合
	 */
	private void getGuideViewList()
	{
		ImageView image1 = new ImageView(this);
		image1.setImageResource(R.drawable.emoji_guide1);
		image1.setScaleType(ScaleType.FIT_XY);
		viewList.add(image1);
		
		ImageView image2 = new ImageView(this);
		image2.setImageResource(R.drawable.emoji_guide2);
		image2.setScaleType(ScaleType.FIT_XY);
		viewList.add(image2);
		
		// The last page is an inflated layout rather than a plain image, because startGuide looks
		// up the start button inside it.
		View guideView4 = getLayoutInflater().inflate(R.layout.guide_last, null);
		viewList.add(guideView4);
		
	}
	
	/**
	 * 进入主界面
	 * */
	public void enterMainActivity(){
		// Both keys are reset on every entry to the main screen, whether it comes through the
		// guide or directly.
		MyApplication.getInfoShared().edit().putBoolean("has_new_data", false).commit();
		MyApplication.getInfoShared().edit().putInt("new_data_version", -1).commit();
		
		// 跳转到EntranceActivity
		Intent localIntent = new Intent(this, EntranceActivity.class);
		// The bundle is empty, so EntranceActivity receives no extras from here.
		Bundle bundle = new Bundle();
		localIntent.putExtras(bundle);
		startActivity(localIntent);
		// overridePendingTransition must follow startActivity to apply the slide animations to
		// this transition.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		
		// Finishing takes the launch screen off the back stack, so Back from the main screen does
		// not return here.
		WelComingActivity.this.finish();
	}
	
	/**
	 * 显示欢迎页面
	 * */
	public void startGuide() {
		// A layout is set only on the guide path; the direct path goes to EntranceActivity without
		// ever showing one.
		setContentView(R.layout.layout_welcoming_view);
		
		mPager = (ViewPager) findViewById(R.id.welPager);
		//欢迎页面
		viewList = new ArrayList<View>();

		getGuideViewList();
		mAdapter = new WelPagerAdapter(viewList);
		
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new WelPagerChangeListener());
		
		int index = viewList.size();
		// index is 3 here, so this reads page 2, the inflated guide_last layout that holds the
		// start button.
		guideStart = (ImageView) viewList.get(index-1).findViewById(R.id.guide_start);
		guideStart.setOnClickListener(this);
		
		//重置版本号和盒子状态
		MyApplication.getUserInfoShared().edit().putInt("version_num", 0).commit();
		// These resets run every time the guide is shown, which means on each launch until the
		// user taps the start button.
		MyApplication.getUserInfoShared().edit().putInt("box_status", 0).commit();
		//标记清空缓存
		MyApplication.getUserInfoShared().edit().putInt("clear_status", 1).commit();
		LoginService.setAutoLogin(true);
		//清空imsi和余额信息
		MyApplication.getInfoShared().edit().putString("local_imsi_value", null).commit();
		MyApplication.getInfoShared().edit().putString("local_manbi_value", null).commit();
	}
	
	/**
     * PAGER Adapter
     */
    class WelPagerAdapter extends PagerAdapter{

    	/**
    	 * The constructor replaces this empty list, so the adapter shares the activity's viewList.
    	 */
    	public List<View> viewList = new ArrayList<View>(0);
    	
    	public WelPagerAdapter(List<View> viewList)
    	{
    		this.viewList = viewList;
    	}
    	
    	public void addItem(View view)
    	{
    		this.viewList.add(view);
    	}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(viewList.get(arg1));
			
		}

		@Override
		public int getCount() {
			return viewList != null?viewList.size():0;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(viewList.get(arg1), 0);
			return viewList.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
    	
    }
    
    /**
     * The listener is installed, but every callback is empty, so page changes have no effect on
     * this screen.
     */
    class WelPagerChangeListener implements OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			
		}
	}

	@Override
	public void onClick(View v) {
		// The flag is committed before leaving, so the next launch skips the guide and goes
		// straight to enterMainActivity.
		if(v.equals(guideStart)) {
			MyApplication.getUserInfoShared().edit().putBoolean("isFirst_time", false).commit();
			enterMainActivity();
		} 
	}
	
	/**
	 * 开启统计
	 */
	public void countStart() {
		// 启动统计功能
		MobileAgent.setServerAddress("203.0.113.44:80");
		// Logging is on, uploads go only over Wi-Fi, and the agent is enabled with an upload
		// interval of 300 in the agent's own units.
		MobileAgent.setPrintLogEnabled(true);
		MobileAgent.setUpdateOnlyWifi(true); // 仅在Wi-Fi环境下上传数据
		MobileAgent.setStatisticFunctionEnable(getApplicationContext(), true);// 开启统计功能
		MobileAgent.setUploadDuration(300); // 设置上传的时间间隔
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the agent sees each period this screen spends in the foreground.
		MobileAgent.onResume(getApplicationContext());
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(getApplicationContext());
	}
	//欢迎页图片请求
	private String AVD_URL = "http://203.0.113.51:10110/qtt-advert/api/queryAds?jsonStr=";
	/**
	 * Both are filled by handler from the first ad and are written to preferences only when the
	 * insert code is non-empty.
	 */
	private String DMTestCode = "";
	private String ad_id = "";
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 2 does any work, and RequestImg is its only sender; 0 and 1 are accepted
			// and ignored.
			switch (msg.what) {
			case 0: {
				break;
			}

			case 1: {
			
				break;
			}
			case 2: {
				String result_content = (String) msg.obj;
				// A response is rejected if it is null, "false", the HTTP error constant or empty.
				if (result_content != null && !result_content.equals("false")
						&& !result_content.equals(Constants.Error.HTTP_ERROR)
						&& !result_content.equals("")) {

					AdvertisingItem item = new AdvertisingItem();

					try {
						// Expected shape: {"ROOT":{"RETURN_CODE":"0000","AD_LIST":[{...}]}}; ROOT
						// and AD_LIST are read as strings and then parsed again.
						JSONObject jsonObject = new JSONObject(result_content);
						
						String root="";
						if(jsonObject.has("ROOT")){
							root=jsonObject.getString("ROOT");
						}
						
						if(root != null && !root.equals("")){
							JSONObject jsonObject1 = new JSONObject(root);

							String ad_list="";
							if(jsonObject1.has("AD_LIST")){
								ad_list=jsonObject1.getString("AD_LIST");
							}
							
							
							String return_code="";
							if(jsonObject1.has("RETURN_CODE")){
								return_code = jsonObject1.getString("RETURN_CODE");
							}
							
							
							// Any other return code or a missing list leaves item with no fields
							// set.
							if (!ad_list.equals("") && return_code.equals("0000")){
								JSONArray jsonArray = new JSONArray(ad_list);

								if (jsonArray != null) {
									int len_json = jsonArray.length();
									if (len_json > 0) {
										// Only the first ad in the list is used; any further
										// entries are ignored.
										JSONObject jsonObject2 = (JSONObject) jsonArray
												.opt(0);
										
										// Each field defaults to "" when absent, so every setter
										// receives a string.
										String AD_DESCRIPT="";
										if(jsonObject2.has("AD_DESCRIPT")){
											AD_DESCRIPT=jsonObject2.getString("AD_DESCRIPT");
										}
										item.setAD_DESCRIPT(AD_DESCRIPT);
										
										String AD_EFF_TIME="";
										if(jsonObject2.has("AD_EFF_TIME")){
											AD_EFF_TIME=jsonObject2.getString("AD_EFF_TIME");
										}
										item.setAD_EFF_TIME(AD_EFF_TIME);
										
										String AD_EXP_TIME="";
										if(jsonObject2.has("AD_EXP_TIME")){
											AD_EXP_TIME=jsonObject2.getString("AD_EXP_TIME");
										}
										item.setAD_EXP_TIME(AD_EXP_TIME);;
										
										String AD_ID="";
										if(jsonObject2.has("AD_ID")){
											AD_ID=jsonObject2.getString("AD_ID");
										}
										item.setAD_ID(AD_ID);
										
										String AD_INFOTYPE="";
										if(jsonObject2.has("AD_INFOTYPE")){
											AD_INFOTYPE=jsonObject2.getString("AD_INFOTYPE");
										}
										item.setAD_INFOTYPE(AD_INFOTYPE);
										
										String AD_INSERTCODE="";
										if(jsonObject2.has("AD_INSERTCODE")){
											AD_INSERTCODE=jsonObject2.getString("AD_INSERTCODE");
										}
										item.setAD_INSERTCODE(AD_INSERTCODE);
										
										String AD_INSERTURL="";
										if(jsonObject2.has("AD_INSERTURL")){
											AD_INSERTURL=jsonObject2.getString("AD_INSERTURL");
										}
										item.setAD_INSERTURL(AD_INSERTURL);
										
										String AD_MATERIAL="";
										if(jsonObject2.has("AD_MATERIAL")){
											AD_MATERIAL=jsonObject2.getString("AD_MATERIAL");
										}
										item.setAD_MATERIAL(AD_MATERIAL);
										
										String AD_NAME="";
										if(jsonObject2.has("AD_NAME")){
											AD_NAME=jsonObject2.getString("AD_NAME");
										}
										item.setAD_NAME(AD_NAME);
										
										String AD_TIME="";
										if(jsonObject2.has("AD_TIME")){
											AD_TIME=jsonObject2.getString("AD_TIME");
										}
										item.setAD_TIME(AD_TIME);
										
										String AD_URL="";
										if(jsonObject2.has("AD_URL")){
											AD_URL=jsonObject2.getString("AD_URL");
										}
										item.setAD_URL(AD_URL);
										
										DMTestCode = item.getAD_INSERTCODE();
										ad_id = item.getAD_ID();
									}
								}
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					String url=item.getAD_MATERIAL();
					// The material URL is saved only when non-empty, so an empty result keeps any
					// URL saved earlier.
					if(url != null && !url.equals("")){
						MyApplication.getUserInfoShared().edit().putString("appropriate_url", item.getAD_MATERIAL()).commit();
					}
					// The ad id and insert code are saved together, and only when the insert code
					// is non-empty.
					if(DMTestCode != null && !DMTestCode.equals("")){
						MyApplication.getUserInfoShared().edit().putString("yd_ad_id", ad_id).commit();
						MyApplication.getUserInfoShared().edit().putString("yd_ad_dmcode", DMTestCode).commit();
					}
				}
				
			}
			}
		}
	};
	
	public void RequestImg(){
		// The network call runs on a new thread, and handler, created with the activity, carries
		// the result back for parsing and the preference writes.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String userNumber = MyApplication.getUserInfoShared()
						.getString("phone_number",
								null);
				if(userNumber == null){
					userNumber = "";
				}
				// With no saved number the content is
				// {"ROOT":{"USERID":"","AD_INDEX":"E100_01","ADVERT_TYPE":"02","CONTENT":{"ID":"","NAME":"","PRICE":"0","CATEGORY":""}}}.
				String USERID = String.format("{\"ROOT\":{\"USERID\":\"%s\",",
						userNumber);
				String AD_INDEX = String.format("\"AD_INDEX\":\"%s\",",
						"E100_01");
				String ADVERT_TYPE = String.format("\"ADVERT_TYPE\":\"%s\",", "02");
				String CONTENT = String.format("\"CONTENT\":{\"ID\":\"%s\",", "");
				String NAME = String.format("\"NAME\":\"%s\",", "");
				String PRICE = String.format("\"PRICE\":\"%s\",", "0");
				String CATEGORY = String.format("\"CATEGORY\":\"%s\"}}}", "");

				String content = USERID + AD_INDEX + ADVERT_TYPE + CONTENT
						+ NAME + PRICE + CATEGORY;

				// The whole JSON text is URL-encoded and appended as the jsonStr query value.
				String encodeContent = URLEncoder.encode(content);

				String result = HttpClientUtil.doGet(AVD_URL + encodeContent);

				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = result;
				// The result is sent even when null; handler's case 2 checks for null before
				// parsing.
				handler.sendMessage(msg);			}
		}).start();
	}
}
