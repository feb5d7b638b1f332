/*
 * Lets a signed-in user change their avatar, nickname and sex, and log out. initInfo copies the
 * stored profile from LoginInfoUtil into the fields m_headPicStyp, m_headUrl, m_loginName and
 * m_sex, and into the views. The dialogs then change those fields: a preset avatar comes through
 * chooseImageClick, and a photo goes through GetPhotoActivity and then the Crop library, which
 * leaves a bitmap in imageBit. The finish button checks the nickname and asks for confirmation;
 * changeUserInfo then posts the encrypted profile from a worker thread, and handler writes the
 * fields back to LoginInfoUtil only when the server reply carries the expected code.
 */
package cn.evnefen.msmf.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnefen.msmf.adapter.LoginInfoUtil;
import cn.evnefen.msmf.obj.LoginRefreshPerson;
import cn.evnefen.msmf.obj.PaySuccessEvent;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.HashMapToJson;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.ImageUtils;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginlib.LoginService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.soundcloud.android.crop.Crop;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves the back, logout, avatar, sex and finish views as well as the buttons inside
 * the three dialogs, so onClick tells them apart by object identity.
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title;
	private TextView finish;
	private ImageView backButton;
	private View sexLayout;
	private View gfsLayout;
	private View bfmLayout;
	private View wxrLayout;
	private View takePhoto;
	private View getPhoto;
	
	private Button loginOut;
	
	private ImageView headPic;
	private ImageView headImage1;
	private ImageView headImage2;
	private ImageView headImage3;
	private ImageView headImage4;
	private ImageView headImage5;
	private ImageView headImage6;
	private ImageView headImage7;
	private ImageView headImage8;
	private ImageView headImage9;
	private ImageView headImage10;
	private TextView sexText;
	private EditText nameEditer;
	
	private Dialog dialog;
	private Dialog setSexDialog;
	private Dialog loginOutDialog;
	//退出登录dialog（确定取消按钮）
	private Button cancelBtn;
	private Button sureBtn;
	
	/**
	 * Shared by onClick, which creates the file before the avatar dialog opens, by handleCrop,
	 * which stores this path in m_headUrl, and by changeUserInfo, which uploads the file only when
	 * it exists.
	 */
	private static final String headPicpath = Environment.getExternalStorageDirectory() + File.separator + "mgbqmf/migubq.png";
	
	/**
	 * Holds the cropped bitmap from handleCrop; changeUserInfo reads it only when isSelectLocalImg
	 * is 2.
	 */
	private Bitmap imageBit;
	
	/**
	 * Working copies of the profile; they are written back to LoginInfoUtil only after the server
	 * accepts a save.
	 */
	private String m_headPicStyp;
	/**
	 * Either a remote address, a local file path or empty; initInfo picks the avatar source from
	 * its form.
	 */
	private String m_headUrl;
	private String m_loginName;
	private String m_sex;
	
	private DisplayImageOptions options;    //异步加载图片
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Fades a loaded avatar in only the first time its URI is displayed.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Value 1 makes the handler clear m_headUrl so a preset replaces an earlier photo; value 2
	 * makes changeUserInfo upload the cropped image.
	 */
	private int isSelectLocalImg =0;	//0没选本地图片 ；1选成头像1-10；2：选成裁剪图片
	/**
	 * Stops a second confirmation dialog while a save is running; the confirm button sets it and
	 * handler case 0 clears it.
	 */
	private boolean isClickSave = false; 	//标识点击保存
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is shown as a floating window, a touch outside it finishes the
		// activity.
		this.setFinishOnTouchOutside(true);
		setContentView(R.layout.layout_my_account);
		// initView runs first because initInfo, which it calls, draws into headPic, nameEditer and
		// sexText.
		initView();
		// The dialogs must exist before any click arrives, since onClick compares against the
		// child views these methods store in fields.
		initHeadDialog();
		initSetSexDialog();
		initLoginOutDialog();
		initOptions();		//初始化头像选项
	}
	
	private void initSetSexDialog()    //修改性别对话框
	{
		// Each of the three options is handled in onClick, which updates sexText and m_sex and
		// then closes this dialog.
		setSexDialog = new Dialog(this,R.style.MyDialog);
		setSexDialog.getWindow().setContentView(R.layout.setup_sex_layout);
		setSexDialog.setCanceledOnTouchOutside(true);
		
		gfsLayout = setSexDialog.findViewById(R.id.gfsLayout);
		bfmLayout = setSexDialog.findViewById(R.id.bfmLayout);
		wxrLayout = setSexDialog.findViewById(R.id.wxrLayout);
		gfsLayout.setOnClickListener(this);
		bfmLayout.setOnClickListener(this);
		wxrLayout.setOnClickListener(this);
		
		WindowManager windowManager = getWindowManager(); 
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = setSexDialog.getWindow().getAttributes(); 
		// The width is copied from the default display so the dialog spans the screen.
		lp.width = (int) (display.getWidth()); // 设置宽度 
		setSexDialog.getWindow().setAttributes(lp);
		
	}
	private void initLoginOutDialog()
	{
		loginOutDialog = new Dialog(this,R.style.MyDialog);
		loginOutDialog.getWindow().setContentView(R.layout.myaccountexit_dialog);
		// Touching outside does not close it, so the user must press confirm or cancel.
		loginOutDialog .setCanceledOnTouchOutside(false);
		
		cancelBtn = (Button) loginOutDialog.findViewById(R.id.btn_negative);
		sureBtn = (Button) loginOutDialog.findViewById(R.id.btn_positive);
		sureBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		
		WindowManager windowManager = getWindowManager(); 
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = loginOutDialog.getWindow().getAttributes(); 
		lp.width = (int) (display.getWidth()); // 设置宽度 
		loginOutDialog.getWindow().setAttributes(lp);
		
	}
	/**
	 * The two photo buttons are handled by onClick, and each of the ten preset images gets its own
	 * chooseImageClick.
	 */
	private void initHeadDialog() {
		dialog=new Dialog(this,R.style.MyDialog);
    	dialog.getWindow().setContentView(R.layout.my_headpic_layout);
    	dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		takePhoto = dialog.findViewById(R.id.takePhoto);
		getPhoto = dialog.findViewById(R.id.getPhoto);
		
		headImage1 = (ImageView) dialog.findViewById(R.id.headImage1);
		headImage2 = (ImageView) dialog.findViewById(R.id.headImage2);
		headImage3 = (ImageView) dialog.findViewById(R.id.headImage3);
		headImage4 = (ImageView) dialog.findViewById(R.id.headImage4);
		headImage5 = (ImageView) dialog.findViewById(R.id.headImage5);
		headImage6 = (ImageView) dialog.findViewById(R.id.headImage6);
		headImage7 = (ImageView) dialog.findViewById(R.id.headImage7);
		headImage8 = (ImageView) dialog.findViewById(R.id.headImage8);
		headImage9 = (ImageView) dialog.findViewById(R.id.headImage9);
		headImage10 = (ImageView) dialog.findViewById(R.id.headImage10);
		
		takePhoto.setOnClickListener(this);
		getPhoto.setOnClickListener(this);
		
		headImage1.setOnClickListener(new chooseImageClick());
		headImage2.setOnClickListener(new chooseImageClick());
		headImage3.setOnClickListener(new chooseImageClick());
		headImage4.setOnClickListener(new chooseImageClick());
		headImage5.setOnClickListener(new chooseImageClick());
		headImage6.setOnClickListener(new chooseImageClick());
		headImage7.setOnClickListener(new chooseImageClick());
		headImage8.setOnClickListener(new chooseImageClick());
		headImage9.setOnClickListener(new chooseImageClick());
		headImage10.setOnClickListener(new chooseImageClick());

    	WindowManager windowManager = getWindowManager(); 
        Display display = windowManager.getDefaultDisplay();
    	WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
        lp.width = (int) (display.getWidth()); // 设置宽度 
        dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * Sets the selection flag to 1 before the switch, so any click marks a preset choice. Each
	 * case shows the matching drawable and records its key. For example, tapping headImage7 stores
	 * "headimage7", which initInfo later maps back to R.drawable.headimage7. An id with no case
	 * changes only the flag.
	 */
	class chooseImageClick implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			isSelectLocalImg = 1;
			switch(arg0.getId())
			{

			case R.id.headImage1:
				dialog.dismiss();
				headPic.setImageResource(R.drawable.headimage1);			
				m_headPicStyp = "headimage1";
				break;
			case R.id.headImage2:
				dialog.dismiss();
				headPic.setImageResource(R.drawable.headimage2);			
				m_headPicStyp = "headimage2";
				break;
			case R.id.headImage3:
				dialog.dismiss();
				headPic.setImageResource(R.drawable.headimage3);			
				m_headPicStyp = "headimage3";
				break;
			case R.id.headImage4:
				dialog.dismiss();
				headPic.setImageResource(R.drawable.headimage4);			
				m_headPicStyp = "headimage4";
				break;
			case R.id.headImage5:
				dialog.dismiss();
				headPic.setImageResource(R.drawable.headimage5);			
				m_headPicStyp = "headimage5";
				break;
			case R.id.headImage6:
				dialog.dismiss();
				headPic.setImageResource(R.drawable.headimage6);			
				m_headPicStyp = "headimage6";
				break;
			case R.id.headImage7:
				dialog.dismiss();
				headPic.setImageResource(R.drawable.headimage7);			
				m_headPicStyp = "headimage7";
				break;
			case R.id.headImage8:
				dialog.dismiss();
				headPic.setImageResource(R.drawable.headimage8);			
				m_headPicStyp = "headimage8";
				break;
			case R.id.headImage9:
				dialog.dismiss();
				headPic.setImageResource(R.drawable.headimage9);			
				m_headPicStyp = "headimage9";
				break;
			case R.id.headImage10:
				dialog.dismiss();
				headPic.setImageResource(R.drawable.headimage10);			
				m_headPicStyp = "headimage10";
				break;
			}
		}
		
	}
	
	/**
	 * The right-hand title button is relabelled and becomes the save trigger that onClick handles
	 * as finish.
	 */
	private void initView() {
		title = (TextView)findViewById(R.id.prize_top_title);
		title.setText("我的账号");
		backButton = (ImageView) findViewById(R.id.prize_btn_goback);
		backButton.setOnClickListener(this);
		finish = (TextView) findViewById(R.id.prize_btn_right);
		finish.setText("完成");
		
		headPic = (ImageView) findViewById(R.id.headImage);
		nameEditer = (EditText) findViewById(R.id.nickName);
		sexLayout = findViewById(R.id.sexLayout);
		sexText = (TextView) findViewById(R.id.sexText);
		loginOut =(Button) findViewById(R.id.log_out);
		loginOut.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		headPic.setOnClickListener(this);
		finish.setOnClickListener(this);
		initInfo();
	}
	
	/**
	 * Remote avatars show the same placeholder while loading, on an empty URI and on failure. They
	 * are cached in memory and on disk and drawn with a corner radius of 20.
	 */
	public void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.detail_test) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.detail_test) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.detail_test) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
				.build(); // 构建完成
	}
	private void initInfo()
	{
		m_headPicStyp = LoginInfoUtil.getImageFlag();
		m_headUrl = LoginInfoUtil.getHeadUrl();
		m_loginName = LoginInfoUtil.getLoginName();
		m_sex = LoginInfoUtil.getSex();
		
		if (m_headUrl == null || m_headUrl.equals("")) {
			if (m_headPicStyp == null || m_headPicStyp.equals(""))
			{
				m_headPicStyp = "headimage5";
			}
			
			// At most one of these matches; an unknown key leaves the image from the layout.
			if (m_headPicStyp.equals("headimage1")) headPic.setImageResource(R.drawable.headimage1);
			if (m_headPicStyp.equals("headimage2")) headPic.setImageResource(R.drawable.headimage2);
			if (m_headPicStyp.equals("headimage3")) headPic.setImageResource(R.drawable.headimage3);
			if (m_headPicStyp.equals("headimage4")) headPic.setImageResource(R.drawable.headimage4);
			if (m_headPicStyp.equals("headimage5")) headPic.setImageResource(R.drawable.headimage5);
			if (m_headPicStyp.equals("headimage6")) headPic.setImageResource(R.drawable.headimage6);
			if (m_headPicStyp.equals("headimage7")) headPic.setImageResource(R.drawable.headimage7);
			if (m_headPicStyp.equals("headimage8")) headPic.setImageResource(R.drawable.headimage8);
			if (m_headPicStyp.equals("headimage9")) headPic.setImageResource(R.drawable.headimage9);
			if (m_headPicStyp.equals("headimage10")) headPic.setImageResource(R.drawable.headimage10);
			
		} else {
			if (m_headUrl.startsWith("http://"))
				imageLoader.displayImage(m_headUrl, headPic, options,
						animateFirstListener);
			else {
				File mfile = new File(m_headUrl);
				if (mfile.exists()) {
					Drawable headDraw = FileUtil.readNativePic(m_headUrl);
					if (headDraw != null)
						headPic.setImageDrawable(headDraw);
				}
			}
		}
		// An empty stored name puts the prompt text into the editor itself, so saving without
		// editing submits that prompt as the nickname.
		if (m_loginName != null && m_loginName.equals("")) nameEditer.setText("点击添加昵称");
		else nameEditer.setText(m_loginName);
		
		// Any value other than the three listed leaves sexText as it is in the layout.
		if (m_sex.equals("男")) sexText.setText("男");
		if (m_sex.equals("女")) sexText.setText("女");
		if (m_sex.equals("未知")) sexText.setText("未知");
	}
	@Override
	public void onClick(View view) {
		// The checks are separate ifs rather than else-if, but the views are distinct objects, so
		// at most one branch acts for a given view.
		if (view == backButton) {
			finish();
		}
		if(view == loginOut)
		{
			
			// A number that PhoneUtil reports as logged in gets a confirmation dialog first;
			// otherwise the same logout steps as sureBtn run at once.
			String phnum = PhoneUtil.getUserNumber();
			boolean isLogin = PhoneUtil.isLogin(phnum) ;
			if(isLogin)
			{
				if (loginOutDialog != null)
				loginOutDialog.show();
			}
			else
			{
				// Logout clears phone_number in the user preferences, calls changeState, logs out
				// of LoginService and marks LoginProxy as logged out. It then posts
				// PaySuccessEvent and LoginRefreshPerson(false) for subscribers and closes the
				// screen.
				MyApplication.getUserInfoShared().edit()
				.putString("phone_number", null).commit();//	清理phone_number 
				MyApplication.changeState();
				LoginService.logout();
				LoginProxy.getInstance().setIsLogout(true);
				
				EventBus.getDefault().post(new PaySuccessEvent(true,null));
				EventBus.getDefault().post(new LoginRefreshPerson(false));
				finish();
			}
			
			}
		if (view == headPic) {
			
			if (dialog != null){
				try{
					// The parent folder and an empty file are created before the avatar dialog
					// opens. Any exception, such as unmounted external storage, shows a toast and
					// the dialog stays hidden.
					File file = new File(headPicpath);
					file.getParentFile().mkdirs();
					if(!file.exists())  
						file.createNewFile();
				    dialog.show();
				}catch(Exception e){
					ToastUtil.showMessage(this, "外部存储器未挂载");
					return;
				}
				
			}
		}
		// Both photo buttons start GetPhotoActivity with request code 0 and differ only in the
		// getPhotoWay extra. The picked image comes back in onActivityResult with result code 111.
		if (view == getPhoto) {
			Intent intent = new Intent(this,GetPhotoActivity.class);
			intent.putExtra("getPhotoWay", 1);		//从相册选照片
			startActivityForResult(intent, 0);
		    dialog.dismiss();
		}
		if (view == takePhoto) {
			Intent intent = new Intent(this,GetPhotoActivity.class);
			intent.putExtra("getPhotoWay", 0);		//拍照 
			startActivityForResult(intent, 0);
			
			dialog.dismiss();
		}
		if(view == sureBtn)
		{
			// The button text switches to the login string before the same logout steps used in
			// the not-logged-in branch.
			loginOut.setText(getResources().getString(R.string.login));
			loginOutDialog.dismiss();
			
			
			MyApplication.getUserInfoShared().edit()
			.putString("phone_number", null).commit();//清理phone_number
			MyApplication.changeState();
			LoginService.logout();
			LoginProxy.getInstance().setIsLogout(true);
			
			EventBus.getDefault().post(new PaySuccessEvent(true,null));
			EventBus.getDefault().post(new LoginRefreshPerson(false));
			
			finish();
		}
		if(view == cancelBtn)
		{
			if (loginOutDialog != null)
			loginOutDialog.dismiss();
		}
		// This view is compared by id because no field holds it; it only closes the avatar dialog.
		if(view.getId() == R.id.make_cancal_btn)
		{
			if (dialog != null)
			dialog.dismiss();
		}
		if (view == sexLayout)
		{
			if (setSexDialog != null)
			setSexDialog.show();
		}
		// A sex choice changes only the label and m_sex; nothing is stored until a save succeeds.
		if (view == gfsLayout){
			
			sexText.setText("男");
			setSexDialog.dismiss();
			m_sex = "男";
		}
		if (view == bfmLayout){
			sexText.setText("女");
			setSexDialog.dismiss();
			m_sex = "女";
		}
		if (view == wxrLayout){
			sexText.setText("未知");
			setSexDialog.dismiss();
			m_sex = "未知";
		}
		// The name is checked after trimming and must have 1 to 4 characters: "ab cd" has length 5
		// and is rejected, while a two-character name passes. changeUserInfo later reads the
		// editor text without trimming.
		if (view == finish){
			String name=nameEditer.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				ToastUtil.showMessage(this, "请输入正确的昵称");
				return;
			}
			if(name.length()>4){
				ToastUtil.showMessage(this, "请输入4位以内的昵称");
				return;
			}
			if(!isClickSave)
				saveDialog();
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 111 is checked whatever the request code was. The picked image is decoded at
		// size 300 only to confirm it can be read before cropping, and a decode exception shows
		// the failure toast. Crop results come back under Crop.REQUEST_CROP.
		if (resultCode == 111) { 	// 最终拿到图片
			if (data != null) {
				try{
					Uri mPhotoUri = data.getData();
					if (mPhotoUri != null) {
						Bitmap bitmap = ImageUtils.decodeUriAsBitmap(this,
								mPhotoUri, 300, true, false);
						if (bitmap != null) {
							beginCrop(mPhotoUri);  //裁剪
						}
					}
				}catch(Exception e){
					ToastUtil.showMessage(this, R.string.get_photo_faild_toast_text);
				}
			}
		} else if (requestCode == Crop.REQUEST_CROP) {	//裁剪之后
			handleCrop(resultCode, data);
		}

	}
	
	private void beginCrop(Uri source) {
	    // The crop writes to a file named cropped in the app cache directory; only the last
	    // builder calls start, and it asks for a square.
	    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
	      Crop.of(source, destination).asSquare().withAspect(1, 1);
	      Crop.of(source, destination).asSquare().withMaxSize(300, 300);
	      Crop.of(source, destination).asSquare().start(this);
	}
	/**
	 * On RESULT_OK the cropped output is decoded at size 300, kept in imageBit and shown.
	 * m_headUrl is pointed at headPicpath and the flag is set to 2. The file itself is written
	 * later by saveCroppedImage during the save. On Crop.RESULT_ERROR the error message is shown
	 * as a toast.
	 */
	private void handleCrop(int resultCode, Intent result) {
	    if (resultCode == RESULT_OK) {
	      Uri destination = Crop.getOutput(result);
	      if(destination != null){
	    	      Bitmap bitmap = ImageUtils.decodeUriAsBitmap(this, destination, 300, true, false);
	    	      if(bitmap != null)
	    	      {
	    	    	  isSelectLocalImg = 2;
			    	  imageBit = bitmap;
			    	  headPic.setImageBitmap(bitmap);
			    	  m_headUrl = headPicpath;
	    	      }
	      }
	    } else if (resultCode == Crop.RESULT_ERROR) {
	      Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
	    }
	  }
	/**
	 * Overwrites the avatar file with a JPEG at quality 50. An IOException is only printed, and
	 * the caller goes on to read the file.
	 */
	private void saveCroppedImage(Bitmap bmp) {
	    	
	    	 String headPicpath = Environment.getExternalStorageDirectory() + File.separator +"mgbqmf/migubq.png";  
	         File file = new File(headPicpath); 
		     try {   
		         file.createNewFile();    
		         FileOutputStream fos = new FileOutputStream(file);    
		         bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);   
		         fos.flush();    
		         fos.close();    
		        } catch (IOException e) {    
		         e.printStackTrace();    
		      }    
		    
	    }
	    
	/**
	 * Reads the nickname on the UI thread, then builds the request on a worker thread. Sex and
	 * nickname are URL-encoded as UTF-8, put into a map with the phone number, image data and
	 * preset key, turned into JSON and encrypted. The reply is passed to handler as message 0 so
	 * toasts and storage writes happen on the main thread.
	 */
	private void changeUserInfo() {
			final String name = nameEditer.getText().toString();
			nameEditer.setText(name);
			new Thread(new Runnable(){   
		        public void run() {   
		        	String postStr =  "";
					try {
						String phnum =  PhoneUtil.getUserNumber();
						// Set on the worker thread; handler reads it back when it stores the
						// profile after a successful reply.
						m_loginName = name;
						
						String logo = "";
						File headPicFile = new File(headPicpath);
						// Image bytes are sent only for a fresh crop whose file exists; otherwise
						// headUrl goes out as an empty string and the preset key is still sent.
						if(headPicFile.exists()&& isSelectLocalImg == 2)
						{
							saveCroppedImage(imageBit);		//保存裁剪图片
							byte[] bytes = FileUtil.getBytes(headPicpath);
							logo = FileUtil.byte2string(bytes);
						}
				        String nickName = m_loginName;
				        String sex = m_sex;
				        String localImageFlag = m_headPicStyp;
				        sex = URLEncoder.encode(sex, "UTF-8");
				        nickName = URLEncoder.encode(nickName, "UTF-8");
			        	HashMap<String, Object> m_map = new HashMap<String, Object>();
			        	m_map.put("phone",phnum);
			        	m_map.put("headUrl",logo);
			        	m_map.put("nickName",nickName);
			        	m_map.put("sex",sex);
			        	m_map.put("localImageFlag",localImageFlag);
			        	
					    String paramJsonStr = HashMapToJson.hashMapToJson(m_map);
						postStr =  Encrypt.encodeData(paramJsonStr);
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
			        String urlString = "http://203.0.113.27:8090/msmfci/changeUserInfo";
			    	final String result = HttpClientUtil.doPost(urlString, postStr.getBytes(), MyApplication.getInstance(),1);
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
		        }   
				}).start();   
		    }	
	    
	    //点击保存弹出dialog
	public void saveDialog(){     
			// A new confirmation dialog is built on each call. Confirm sets isClickSave, starts
			// changeUserInfo and finishes the activity at once, so the handler's toast and storage
			// writes happen after the screen has closed.
			LayoutInflater inflater = LayoutInflater.from(this); 
			View layout= inflater.inflate(R.layout.dialog_remind,null);
			final Dialog dialog = new Dialog(this,R.style.CustomTheme_Dialog);
			dialog.setContentView(layout);
			Button down_button = (Button)layout.findViewById(R.id.btn_confirm);
			Button cancel_button = (Button)layout.findViewById(R.id.btn_cancel);
			TextView content = (TextView)layout.findViewById(R.id.remin_content);
			content.setText("您确定要保存当前修改吗？");
			down_button.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();	//退出当前对话框
					isClickSave = true;
					changeUserInfo();	//保存用户信息
					finish(); 			//退出当前界面
				}
			});
			cancel_button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();	//退出当前对话框
				}
			});
			dialog.show();
		}
	    @SuppressLint("HandlerLeak")
	    final Handler handler = new Handler()
	    {
	        // Runs on the main thread. A null, empty or HTTP_ERROR reply, or one that is not valid
	        // JSON, gives the failure toast. The profile is stored only when both message and code
	        // are present and code equals "000000". A preset choice, flag 1, stores a null URL so
	        // the next initInfo falls back to the preset key. LoginRefreshPerson(true) then tells
	        // the personal centre to refresh.
	        public void handleMessage(Message msg)
	        {
	        	 switch (msg.what) {
	        	 case 0:
	        		 // Cleared before any checks, so every reply, good or bad, allows another
	        		 // save.
	        		 isClickSave = false;
	     			 String resultChallenge = (String) msg.obj;	
	    			 if(resultChallenge == null || resultChallenge.equals("")||resultChallenge.equals(Constants.Error.HTTP_ERROR))
	    			 {
	    				 ToastUtil.showMessage(MyAccountActivity.this, "个人信息修改失败!");
	    				 return;
	    			 }
	    			 JSONObject json = null;
	    			try {
	    				json = new JSONObject(resultChallenge);
	    			} catch (JSONException e1) {
	    				e1.printStackTrace();
	    			}
	    			 if(json == null)
	    			 {
	    				 ToastUtil.showMessage(MyAccountActivity.this, "个人信息修改失败!");
		    			 return;
	    			 }
	    			try {
	    				String reason = null;
	    				if(json.has("message"))
	    					reason = json.getString("message");
	    				String code = null;
	    				if(json.has("code"))
	    					code = json.getString("code");
	    				if(reason!= null &&code!= null && code.equals("000000"))
	    				{
	    					if(isSelectLocalImg == 1) m_headUrl = null;
	    					LoginInfoUtil.setImageFlag(m_headPicStyp);
 		    		    	LoginInfoUtil.setHeadUrl(m_headUrl);
 		    		    	LoginInfoUtil.setLoginName(m_loginName);
 		    		    	LoginInfoUtil.setSex(m_sex);
 		    		    	
 		    		    	EventBus.getDefault().post(new LoginRefreshPerson(true));		//通知刷新个人中心
	    					ToastUtil.showMessage(MyAccountActivity.this, "个人信息修改成功!");
	    				}
	    				else
		    				ToastUtil.showMessage(MyAccountActivity.this, "个人信息修改失败!");
	    			} catch (JSONException e) {
	    				ToastUtil.showMessage(MyAccountActivity.this, "个人信息修改失败!");
	    				e.printStackTrace();
	    			}
	     			break;
	        	 }
	        }
	    };
	    
		/**
		 * The static synchronized list is shared by all instances and remembers every URI already
		 * faded in. So the 500 ms fade runs only on the first load of each address while the
		 * process lives; reopening the screen shows the same avatar without animation.
		 */
		private static class AnimateFirstDisplayListener extends
		SimpleImageLoadingListener {
			static final List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}
		}
	}
