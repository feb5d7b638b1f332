/*
 * Lets the user crop one or more head photos and put decorations on them, then saves the results
 * for the next screen. After the first layout, onGlobalLayout sizes the decoration pager, the
 * cutting frame and the sliding layer from the screen width, and puts the intent's photo in slot 0
 * of originalBitmaps. It then posts message 0, which starts ParseXmlTask, and only that task's
 * success calls init to build the grid, the decoration fragments and the first CuttingFragment.
 * originalBitmaps, cuttingBitmaps, cuttingFragments and currentFragmentPosition are all keyed by
 * head position and shared by the click handlers, the grid adapter and the background tasks. The
 * complete button asks for confirmation and then runs MattingTask, which writes each cut bitmap to
 * a PNG file and, for intent type 1, passes the paths to GifTranShowActivity.
 */
package cn.evnefen.msmf.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnefen.msmf.adapter.FragmentAdapter;
import cn.evnefen.msmf.adapter.ResGifInf;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.gif.NativeCallJava;
import cn.evnefen.msmf.main.CuttingFragment;
import cn.evnefen.msmf.main.DecorationFragment;
import cn.evnefen.msmf.ui.NoSlideViewPager;
import cn.evnefen.msmf.ui.ShowLoadingDialog;
import cn.evnefen.msmf.ui.SlidingLayer;
import cn.evnefen.msmf.util.BitmapFactoryUtil;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.ImageUtils;
import cn.evnefen.msmf.util.LogUtil;
import cn.evnefen.msmf.util.ScreenUtils;
import cn.evnefen.msmf.util.SparseStringArray;
import cn.evnefen.msmf.util.StringUtils;
import cn.evnefen.msmf.util.ToastUtil;

import com.readystatesoftware.viewbadger.BadgeView;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 头像
 */
public class CuttingActivity  extends FragmentActivity
                              implements Handler.Callback,View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, RadioGroup.OnCheckedChangeListener{
    private static final String TAG = "CuttingActivity";
    public static final String INTENT_TYPE_EXTRA_NAME = "intent_type";

    /**
     * Read from INTENT_TYPE_EXTRA_NAME in onGlobalLayout and set to -1 when the extra is absent; 0
     * is head making, and 1 also reads resGifInf and a GIF XML.
     */
    private int intentType;
    /**
     * Replaced by NativeCallJava.headNumber once ParseXmlTask succeeds; init then fills slots 1 to
     * maxItemSize-1 with the default face, so this sets the number of grid cells.
     */
    private int maxItemSize = 1; //头像数量，默认1个
    /**
     * Set to 2 in onGlobalLayout only when the space left over holds two decoration rows, and
     * passed to every DecorationFragment.
     */
    private int numRows = 1;//行数
    private View contentView;
    /**
     * unitHeight minus 8dp; used as the sliding layer offset, the grid width, the handle button
     * size and each grid cell's side.
     */
    private int slidingHandleSize;
    
    private NoSlideViewPager viewPager;
    private List<Fragment> decorationsFragments;
    /**
     * Keyed by head position; its size is the grid's item count, and entries other than 0 hold the
     * default face until a photo replaces them.
     */
    private ConcurrentHashMap<Integer, Bitmap> originalBitmaps;
    /**
     * Holds only positions that already have a cut result; onItemClick uses a key's presence to
     * decide between switching to a head and asking for a new photo.
     */
    private ConcurrentHashMap<Integer, Bitmap> cuttingBitmaps;
    /**
     * One fifth of the screen width, e.g. 216 for a 1080px screen; the base unit for most sizes
     * here.
     */
    private int unitHeight;
    
    private SlidingLayer mSlidingLayer;
    private ImageButton handleImgBtn;
    private GridView headsGrid;
    
    private FragmentManager fragmentManager;
    /**
     * Indexed by head position and padded with null for slots not yet filled, so it can contain
     * gaps.
     */
    private List<CuttingFragment> cuttingFragments;
    private int currentFragmentPosition;
    private HeadsGridAdapter headsGridAdapter;
    
    private ParseXmlTask parseXmlTask;
    
    private TextView completeBtn;
    private ImageView backButton;
    private TextView title;
    
    private ResGifInf resGifInf;
    
    private Handler mHandler;
	
	/**
	 * The grid slot that asked for a photo, kept until onActivityResult gets the result.
	 */
	private int addPosition;
	
	private RadioGroup radioGroup;
	
	/**
	 * One badge per radio button, in the same order as the decoration categories.
	 */
	private List<BadgeView> badgeViews;
	
	@Override
	public boolean handleMessage(Message msg) {
		// Message 0 is sent once, from the end of onGlobalLayout.
		if (msg.what == 0) {
			parseXmlTask = new ParseXmlTask();
	        parseXmlTask.execute();
		}
		return false;
	}
	
	@Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application here and removed again in onDestroy.
		MyApplication.getInstance().add(this);
		setContentView(R.layout.activity_cutting);
		contentView = findViewById(android.R.id.content);
		// 布局完成后再计算各部分尺寸，只执行一次
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			   	CuttingActivity.this.onGlobalLayout();
			   	// Removing the listener stops later layout passes from sizing views again, adding
			   	// more badges and reloading the photo.
			   	contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});		
        
	}
	
	public void onGlobalLayout() {
       int screenWidth = MyApplication.getScreenWidthPx();
       unitHeight = screenWidth / 5;
       
       int decorationsHeight = contentView.getHeight();
       LogUtil.d(TAG, "activity height  " + decorationsHeight);
       
       radioGroup = (RadioGroup) findViewById(R.id.radio_group);
       decorationsFragments = new ArrayList<Fragment>();
       badgeViews = new ArrayList<BadgeView>();
       
       //调整小部件图片缩放
       int targetX = ScreenUtils.dip2px(this, 32);
       int targetY = ScreenUtils.dip2px(this, 32);
       
       LinearLayout badgeGroup = (LinearLayout) findViewById(R.id.badge_group);
       int radius = ScreenUtils.dip2px(this, 8);
       for (int i = 0; i < radioGroup.getChildCount(); i++) {
    	   RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
    	   Drawable selectedLeft = radioButton.getCompoundDrawables()[1];
    	   // Index 1 is the top drawable; its width is scaled to keep the aspect ratio at a 32dp
    	   // height, e.g. a 64x48 drawable with a 96px target becomes 128x96.
    	   selectedLeft.setBounds(0, 0, selectedLeft.getIntrinsicWidth() * targetX / selectedLeft.getIntrinsicHeight(), targetY);
    	   radioButton.setCompoundDrawables(null, selectedLeft, null, null);
    	   
    	   // Each badge is anchored on the badge_group child with the same index, so that group
    	   // needs at least as many children as the radio group.
    	   View view = badgeGroup.getChildAt(i);
    	   BadgeView badge = new BadgeView(this, view);
    	   badge.setWidth(radius);
           badge.setHeight(radius);
           badge.setBackgroundResource(R.drawable.shape_filled_red_circle_bg);
           badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
           badgeViews.add(badge);
       }
       
       //剩余高度足够时装饰区显示两行
       int heightRemain = decorationsHeight - ScreenUtils.dip2px(this, 48) - screenWidth - ScreenUtils.dip2px(this, 48);
       if(heightRemain >= unitHeight * 2) numRows = 2;
       LinearLayout.LayoutParams decorationsLayoutParams = new LinearLayout.LayoutParams(screenWidth, unitHeight * numRows); 
       viewPager = (NoSlideViewPager) findViewById(R.id.view_pager);
       viewPager.setLayoutParams(decorationsLayoutParams);
       
       FrameLayout cuttingLayout = (FrameLayout) findViewById(R.id.cutting_layout);
       // Four fifths of the width plus 4px, with a left margin of one fifth minus 4px, so it sits
       // right of the handle column; for 1080 that is 868x1088 with a 212px margin.
       LinearLayout.LayoutParams cuttingLayoutParams = new LinearLayout.LayoutParams(screenWidth / 5 * 4 + 4, screenWidth + 8);
       cuttingLayoutParams.setMargins(screenWidth / 5 - 4, 0, 0, 0);
       cuttingLayout.setLayoutParams(cuttingLayoutParams);        
       
       mSlidingLayer = (SlidingLayer) findViewById(R.id.sliding_layer);
       // What is left under the top bar, the decoration rows and 40dp; e.g. 1920 - 144 - 432 - 120
       // = 1224.
       int slidingHeight = decorationsHeight - ScreenUtils.dip2px(this, 48) - unitHeight * numRows - ScreenUtils.dip2px(this, 40);
       mSlidingLayer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, slidingHeight));
       slidingHandleSize = unitHeight - ScreenUtils.dip2px(this, 8);
       mSlidingLayer.setOffsetDistance(slidingHandleSize);
       // Opening and then closing without animation leaves the layer closed with its offset
       // applied; with dragging disabled, it is toggled from onClick through the handle button.
       mSlidingLayer.openLayer(false);
       mSlidingLayer.closeLayer(false);
       mSlidingLayer.setSlidingEnabled(false);
       LinearLayout handle = (LinearLayout) findViewById(R.id.handle);
       LinearLayout.LayoutParams handlelayoutParams = new LinearLayout.LayoutParams(screenWidth / 5, screenWidth);
       handlelayoutParams.gravity = Gravity.CENTER_VERTICAL;
       handle.setLayoutParams(handlelayoutParams); 
       
	   final Intent intent = getIntent();
       // An unknown or missing type matches neither branch below, leaving resGifInf null.
       intentType = intent.getIntExtra(INTENT_TYPE_EXTRA_NAME, -1);
       if(intentType == 0) { //头像制作
    	      	   
       } else if(1 == intentType) {
    	   resGifInf =  (ResGifInf) intent.getSerializableExtra("resGifInf");
       }
       originalBitmaps = new ConcurrentHashMap<Integer, Bitmap>();    
  
       Uri uri = intent.getData();
       LogUtil.d(TAG, "uri is " + uri);
       // Decoded at about four units wide, e.g. 864px for a 1080px screen; on failure the activity
       // ends before the handler exists, so parsing never starts.
       Bitmap tempBitmap = BitmapFactoryUtil.createScaleBitmapByUri(this, uri, unitHeight * 4, true);
       if(tempBitmap == null) {
		   Toast.makeText(CuttingActivity.this, "图片加载失败", Toast.LENGTH_LONG).show();
		   finish();
		   return;
	   }
       originalBitmaps.put(0, tempBitmap);
   
       mHandler = new Handler(this);
       // Posting rather than parsing here lets the layout callback return first.
       mHandler.sendEmptyMessage(0);
	}
	
	private void init() {
		 title = (TextView) findViewById(R.id.prize_top_title);
		 title.setText("头像制作");
		 completeBtn = (TextView) findViewById(R.id.prize_btn_right);
		 completeBtn.setText("完成");
		 completeBtn.setOnClickListener(this);
		 backButton = (ImageView) findViewById(R.id.prize_btn_goback);
		 backButton.setOnClickListener(this);
		 
		 headsGrid = (GridView) findViewById(R.id.heads_grid);
		 headsGrid.setLayoutParams(new LinearLayout.LayoutParams(slidingHandleSize, AbsListView.LayoutParams.WRAP_CONTENT));
		 
		 // Depends on maxItemSize set by ParseXmlTask, which is why init runs only from that
		 // task's onPostExecute; e.g. 3 heads fills slots 1 and 2.
		 for(int pos = 1; pos < maxItemSize; ++pos) {
			 originalBitmaps.put(pos, BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_face));
		 }
		 headsGridAdapter = new HeadsGridAdapter();
		 headsGrid.setAdapter(headsGridAdapter);
		 headsGrid.setOnItemClickListener(this);
		 
		 handleImgBtn = (ImageButton) findViewById(R.id.handle_img_btn);
		 handleImgBtn.setLayoutParams(new LinearLayout.LayoutParams(slidingHandleSize, slidingHandleSize));
		 handleImgBtn.setOnClickListener(this);
		 
		 cuttingBitmaps = new ConcurrentHashMap<Integer, Bitmap>();
		 
		 // One DecorationFragment per radio button, so fragment i matches the category index that
		 // onCheckedChanged computes.
		 for(int i = 0; i < radioGroup.getChildCount(); ++i) {
			 decorationsFragments.add(DecorationFragment.newInstance(i, numRows));
		 }
		 
		 viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), decorationsFragments));
		 viewPager.setCurrentItem(0);
		 
		 cuttingFragments = new ArrayList<CuttingFragment>();       
	     CuttingFragment fragment = CuttingFragment.newInstance(0);
	     currentFragmentPosition = 0;
	     cuttingFragments.add(fragment);
	     fragmentManager = getSupportFragmentManager();
	     fragmentManager.beginTransaction()
	     	 .add(R.id.cutting_layout, fragment)
	     	 .commit();       
	     // Set only after both fragment lists are filled, since onCheckedChanged reads from both.
	     radioGroup.setOnCheckedChangeListener(this);
	}
	
	public Bitmap getPhotoBitmap(int position) {
		return originalBitmaps.get(position);
	}
	
	public void setCuttingBitmap(int position, Bitmap cuttingBitmap) {
		// A null result is ignored; a stored one lets the grid show the cut image, because getItem
		// prefers cuttingBitmaps.
		if(cuttingBitmap != null) {
		     cuttingBitmaps.put(position, cuttingBitmap);
		     headsGridAdapter.notifyDataSetChanged();
		}
	}
	
	public boolean addDecoration(int position, String path) {
		// Goes to the fragment of the head shown now, and its result comes from that fragment.
		return cuttingFragments.get(currentFragmentPosition).addDecoration(position, path);
	}
	
	public void cuttingFragmentCallToAddDefaultHat() {
		((DecorationFragment)decorationsFragments.get(0)).addDefaultHat(0);
		callDecationsFragmentRefreshCheckedPaths();
	}
	
	/**
	 * 按当前头像刷新各装饰布局的选中状态和角标
	 */
	public void callDecationsFragmentRefreshCheckedPaths() {
		for(int i = 0; i < decorationsFragments.size(); ++i) {
			 // The paths are indexed by category; a null or empty path at i hides that category's
			 // badge.
			 SparseStringArray ssa = cuttingFragments.get(currentFragmentPosition).getCuttingFragmentPaths();
			 ((DecorationFragment)decorationsFragments.get(i)).refreshCheckedPaths(ssa);
			 BadgeView badgeView = badgeViews.get(i);
			 if(TextUtils.isEmpty(ssa.get(i)))
				 badgeView.hide();
			 else
				 badgeView.show();
		 }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.handle_img_btn:		
			// With dragging disabled, this button is how the layer is opened and closed.
			if(mSlidingLayer.isOpened()){
				mSlidingLayer.closeLayer(true);
			}else{
				mSlidingLayer.openLayer(true);
			}
			break;
		case R.id.prize_btn_goback:
			finish();
			break;
		case R.id.prize_btn_right:
			// The work starts only after the dialog is confirmed.
			showDialog();
			break;

		default:
			break;
		}
		
	}
	private void showDialog(){
		final View dialog_Layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_remind, null);
		final Dialog dialog = new Dialog(this, R.style.CustomTheme_Dialog);
		dialog.setContentView(dialog_Layout);	
		Button down_button = (Button) dialog_Layout.findViewById(R.id.btn_confirm);
		Button cancel_button = (Button) dialog_Layout
				.findViewById(R.id.btn_cancel);
		TextView tv = (TextView) dialog_Layout.findViewById(R.id.remin_content);
		tv.setText("亲，您确定要开始DIY该表情么？");

		down_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new MattingTask().execute();		
			}
		});

		cancel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// A click on the head already shown does nothing; a head with a cut result is shown, and
		// any other slot asks for a photo, which arrives in onActivityResult.
		if(currentFragmentPosition != position) {
			if(cuttingBitmaps.containsKey(position)) {
			    currentFragmentPosition = position;
			    transactionFragment(position);
			    headsGridAdapter.notifyDataSetChanged();
			    callDecationsFragmentRefreshCheckedPaths();
			} else {
				addPosition = position;
				getPhoto();
			}
		}		
	}
	
		
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id falls through to category 0.
		int position = 0;
		switch (checkedId) {
		case R.id.cap:
			 position = 0;			
			break;
		case R.id.hair:
			 position = 1;
			break;
		case R.id.glasses:
			 position = 2;
			break;
		case R.id.beard:
			 position = 3;
			break;
		case R.id.adorn:
			 position = 4;
			break;

		default:
			break;
		}
		if(viewPager.getCurrentItem() != position) {
			viewPager.setCurrentItem(position);
		}
		((DecorationFragment)decorationsFragments.get(position)).refreshCheckedPaths(cuttingFragments.get(currentFragmentPosition).getCuttingFragmentPaths());		
	}
	
	private void transactionFragment(int position) {
		FragmentTransaction transaction =  fragmentManager.beginTransaction();
        // Null slots are skipped because cuttingFragments can have gaps; every other fragment is
        // hidden and only the chosen one is shown.
        for(int i = position - 1; i >= 0; --i)
    	    if(cuttingFragments.get(i) != null) transaction.hide(cuttingFragments.get(i));
     
        for(int i = position + 1; i < cuttingFragments.size(); ++i)
    	      if(cuttingFragments.get(i) != null) transaction.hide(cuttingFragments.get(i));
    
        transaction.show(cuttingFragments.get(position));
        transaction.commit();
	}
	
	private void getPhoto(){
		String[] items = getResources().getStringArray(R.array.get_photos);	
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);
	    builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Both choices open GetPhotoActivity with request code 0, told apart only by the
				// getPhotoWay extra.
				if (item == 0) {//camera
					Intent intent = new Intent(CuttingActivity.this, GetPhotoActivity.class);
					intent.putExtra("getPhotoWay", 0);
					startActivityForResult(intent, 0);
				} else if(item == 1) { // gallery
					Intent intent = new Intent(CuttingActivity.this, GetPhotoActivity.class);
					intent.putExtra("getPhotoWay", 1);
					startActivityForResult(intent, 0);		
				}
				
			}
		});		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 111 with data is handled, whatever the request code; any other result
		// leaves addPosition unused.
		if(resultCode == 111 &&  data != null)
		{
			Uri mPhotoUri = data.getData();
			if(mPhotoUri != null){
				 
				try{
					// Scaled the same way as the first photo in onGlobalLayout.
					Bitmap tempBitmap = BitmapFactoryUtil.createScaleBitmapByUri(this, mPhotoUri, unitHeight * 4, true);
					if(tempBitmap == null) {
						ToastUtil.showMessage(this, "图片加载失败，请重试！");
						return;
					}
				
	            	// Replaces the default face in that slot, so the grid count stays the same.
	            	originalBitmaps.put(addPosition, tempBitmap);
	            
	            	CuttingFragment fragment = CuttingFragment.newInstance(addPosition);
	            	currentFragmentPosition = addPosition;
	            	// The fragment is stored at index addPosition; unfilled slots before it hold null.
	            	while(cuttingFragments.size() <= addPosition) cuttingFragments.add(null);
	            	cuttingFragments.set(addPosition, fragment);
	            	// The new fragment is added and then made the only visible one by
	            	// transactionFragment.
	            	fragmentManager.beginTransaction()
             	 .add(R.id.cutting_layout, fragment)
             	 .commit();
	            	transactionFragment(addPosition);
				}catch(OutOfMemoryError error){
					ToastUtil.showMessage(this, "图片加载失败，请重试！");
				}
			}
		}
	}     

	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves a long press unhandled.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		// A cancelled task skips onPostExecute, so init never runs on a destroyed activity.
		if(parseXmlTask != null && parseXmlTask.getStatus() == AsyncTask.Status.RUNNING) {
			parseXmlTask.cancel(true);
		}
		MyApplication.getInstance().remove(this);
	}
	
	
	/**
	 * Writes every cut bitmap to a new PNG file under Path.GIF_HIS_AVATAR on a background thread,
	 * pausing 500ms after each, and returns the paths.
	 */
	private class MattingTask extends AsyncTask<Void, Void, ArrayList<String>> {
		private ShowLoadingDialog dialog;
		
		@Override
		protected void onPreExecute() {
			// Disabled so the task cannot start twice; it is enabled again only on the failure
			// path.
			completeBtn.setEnabled(false);
			startDisplay();
		}
		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			File filed = new File(Path.GIF_HIS_AVATAR);

			if (!filed.exists()) {
				filed.mkdirs();
			}
			ArrayList<String> selectPaths = new ArrayList<String>();
			
			Set<Map.Entry<Integer, Bitmap>> set = cuttingBitmaps.entrySet();
			Iterator<Map.Entry<Integer, Bitmap>> iter = set.iterator();
			
			while(iter.hasNext()) {
				Map.Entry<Integer, Bitmap> entry = iter.next(); 
				Bitmap allCutoutBitmap = entry.getValue();
				String fileName = Path.GIF_HIS_AVATAR + StringUtils.plusReplaceStr(StringUtils.createImageFileName(".png"));
				ImageUtils.saveBitmap(fileName, allCutoutBitmap);
				selectPaths.add(fileName);
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
			}
			
			//头像制作时，不足的头像用默认脸补齐
			if(intentType == 0) {
				String faceExPath = getExternalFilesDir(null).getPath() + File.separator + "decorations/Face/faceEx@2x+png";
				// Pads up to maxItemSize with the default face path; e.g. 1 cut head and 3 heads
				// gives 2 face paths.
				for(int pos = selectPaths.size(); pos < maxItemSize; ++ pos) {
					selectPaths.add(faceExPath);
				}
				return selectPaths;
			}
		    			
			return selectPaths;
		}
		@Override
		protected void onPostExecute(ArrayList<String> result) {
			if (dialog != null && dialog.isShow()) {
				dialog.dismiss();
			}
			
			// Success needs at least one path per non-null fragment; e.g. [f0, null, f2] needs 2
			// paths.
			if (result == null || result.size() < cuttingFragments.size() - Collections.frequency(cuttingFragments, null)) {
				completeBtn.setEnabled(true);
				ToastUtil.showMessage(CuttingActivity.this, "生成头像失败,请重试...",
						Toast.LENGTH_LONG);
				return;
			} 
			// Type 0 does nothing more on success; type 1 sets the flag, passes the paths and
			// resGifInf on, and closes this screen.
			if (intentType == 0) {

			} else if (1 == intentType) {
				MyApplication.isfromCutting = true;
				Intent intent = new Intent(CuttingActivity.this,
						GifTranShowActivity.class);
				intent.putExtra(GifTranShowActivity.HEAD_IMGS,
						result.toArray(new String[result.size()]));
				intent.putExtra("resGifInf", resGifInf);
				startActivity(intent);
				finish();

			}
			
		}
		
		private void startDisplay(){
			// The loading dialog is created once and reused on later runs.
			if(dialog == null){
				dialog = new ShowLoadingDialog(CuttingActivity.this);
			}
			dialog.setTextWords("正在生成头像，请稍候...");
			dialog.show();
		}
		
	}
	
	
    private class HeadsGridAdapter extends BaseAdapter{
    	/**
    	 * getView indexes this by position, so it covers positions 0 to 3.
    	 */
    	private int[] headIndexResIds = new int[]{
    			R.drawable.head_index1,
    			R.drawable.head_index2,
    			R.drawable.head_index3,
    			R.drawable.head_index4
    	};
		@Override
		public int getCount() {
			// Counts all slots, both photos and default faces, not just cut heads.
			return originalBitmaps.size();
		}

		@Override
		public Bitmap getItem(int position) {
			return cuttingBitmaps != null && cuttingBitmaps.containsKey(position) ? cuttingBitmaps.get(position) : originalBitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_long_click_show_delete_icon_grid, parent, false);
				holder = new ViewHolder();
				holder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
				// Each cell is a square of slidingHandleSize to fit the grid's width.
				holder.parent.setLayoutParams(new AbsListView.LayoutParams(slidingHandleSize, slidingHandleSize));
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				holder.check.setBackgroundResource(R.drawable.selector_right_top_bottom_radius_bg);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.iv_head_index = (ImageView)convertView.findViewById(R.id.iv_head_index);
				holder.iv_head_index.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else holder = (ViewHolder) convertView.getTag();
			
			Bitmap tempBitmap = getItem(position);
		
			holder.image.setImageBitmap(tempBitmap);
			// Only the current head's cell is checked; onItemClick refreshes the grid after
			// switching.
			if(position == currentFragmentPosition) {
				holder.check.setChecked(true);
			} else {
				holder.check.setChecked(false);
			}
			holder.iv_head_index.setImageResource(headIndexResIds[position]);
			return convertView;

		}
		
		private class ViewHolder {
			RelativeLayout parent;
			ImageView image;
			CheckBox check;
			ImageView iv_head_index;
		}
	    
    }
    
    /**
     * Puts the shipped decorations in place and parses the GIF resource XML in a background thread
     * to learn how many heads it needs. On success it calls init, and on failure it closes the
     * activity.
     */
    private class ParseXmlTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			File tempFile = null;
			Boolean ret = false;
			try {
				if(intentType == 0) {//头像制作
				}else if(1 == intentType){
					// The XML sits in a folder named by the GIF code, as GIF_RES/code/code.xml.
					String gifCode = resGifInf.getResourcesGifCode() ;
					tempFile = new File(Path.GIF_RES + gifCode + File.separator+ gifCode +".xml");
				}	
				// Checked before the asset copy, which can be slow.
				if(isCancelled()) return false;
				// 装饰图片（各类装饰与默认脸）随应用放在assets/decorations下，制作前放到getExternalFilesDir(null)/decorations
				FileUtil.copyAssets(CuttingActivity.this, "decorations", new File(getExternalFilesDir(null), "decorations"));
				
				//解析文件
				InputStream str = new FileInputStream(tempFile);
				// After parsing, headNumber gives the head count copied into maxItemSize below.
				NativeCallJava.pullxml(str);
				
				if(isCancelled()) return false;
				
				ret=true;
				maxItemSize = NativeCallJava.headNumber;
			} catch (Exception e) {
				ret=false;
			}
			
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A cancelled task does nothing, and an exception thrown from init is caught and
			// dropped.
			if(!isCancelled()) {
				try {
					if(result) {
						LogUtil.d(TAG, "maxItemSize " + maxItemSize);
						init();
					} else {
						Toast.makeText(CuttingActivity.this, "配置文件解析出错,请重试!", Toast.LENGTH_LONG).show();
						finish();
					}
				} catch (Exception e) {			
				}
			}
		}
    	
    }
}
