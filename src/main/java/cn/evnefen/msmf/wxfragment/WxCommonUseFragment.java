/*
 * Loads the commonly used expression items from the local database on a worker thread and sends
 * them to the main thread one message at a time. On the final message it splits them into pages of
 * eight grid cells in a ViewPager, with a row of indicator dots. searchTread queries and copies
 * each row, MyHandler appends each copy to dataArray and then calls initViewPager to build the
 * grid pages and dots. Tapping a cell maps the page and cell back to a dataArray entry, records it
 * as commonly used and passes it to MyApplication.
 */
package cn.evnefen.msmf.wxfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.evnefen.msmf.adapter.CommonListItem;
import cn.evnefen.msmf.adapter.GridViewResourceAdapter;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.database.AniamlDbHelper;
import cn.evnefen.msmf.database.CommonlyUsedDbHelper;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.List;

public class WxCommonUseFragment extends Fragment implements ViewPager.OnPageChangeListener,
   AdapterView.OnItemClickListener{
	private Context mContext;
	private GridView gridView;//动物表情列表
	private ViewPager myViewPager;//滑动框
	//动物表情分页适配器
	private GridViewResourceAdapter resourceAdapter;
	private LayoutInflater myInflater;
	//动物表情描点数据
	private ImageView[] points;
	/**
	 * Number of pages, kept as a double because initViewPager computes it with Math.floor; it also
	 * sizes points and bounds setCurDot.
	 */
	private double pointCount;
	/**
	 * Also used by onItemClick to find where the tapped page starts in dataArray.
	 */
	private int currentIndex;//当前滑动页
	//描点条布局
	private LinearLayout linearLayout;
    /**
     * Message codes for MyHandler: ONE_END carries one item in obj, ALL_END says the worker has
     * sent every item.
     */
    public final int ALL_END=11;
    public final int ONE_END=10;
	
	private MyHandler myHandler;
	//动物表情数据集合总汇
	private List<CommonListItem> dataArray=new ArrayList<CommonListItem>();
	//动物表情分页数据
	private ArrayList<View> views=new ArrayList<View>();
	//每页显示数
	private int pagerCount=8;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_wx_fragment_view, null);
		// Kept so initViewPager can inflate page layouts later, after the data has arrived.
		myInflater = inflater; 
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext=getActivity();
		// Created here on the main thread, so its messages are handled on the main looper, where
		// views may be changed.
		myHandler=new MyHandler();
        initView();
		// Data is loaded only when external storage is mounted; otherwise a toast is shown and the
		// pager gets no pages.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		    initData();
		}else{
			ToastUtil.showMessage(mContext, "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
         
	}
    public void initView(){
    	myViewPager = (ViewPager) getView().findViewById(R.id.viewpager_wx_magic);
    	myViewPager.setOnPageChangeListener(this);
    	linearLayout = (LinearLayout) getView().findViewById(R.id.layout_point);
    	
    }
    private void initPoint() {
		// Ends with the first pointCount children visible and enabled except child 0, and every
		// other child hidden; the inner rebuild runs on each outer pass, so the last pass decides.
		// Requires at least pointCount ImageView children, and leaves points unset when the layout
		// has no children.
		int count = linearLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			linearLayout.getChildAt(i).setVisibility(View.GONE);
			points = new ImageView[(int) pointCount];
			for (int j = 0; j <(int) pointCount; j++) {
				points[j] = (ImageView) linearLayout.getChildAt(j);
				points[j].setVisibility(View.VISIBLE);
				points[j].setEnabled(true);
				points[j].setTag(j);
			}
			currentIndex = 0;
			// Page 0 starts as the current page, shown by its dot being disabled.
			points[currentIndex].setEnabled(false);

		}
	}

	private void setCurDot(int positon) {
		// Ignores positions outside 0..pointCount-1 and a repeated selection of the current page.
		if (positon < 0 || positon > (int)pointCount - 1 || currentIndex == positon) {
			return;
		}
		// Swaps the disabled state so only the new current page's dot is disabled.
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);
		currentIndex = positon;
	}   
     //初始化viewpager
    public void initViewPager(){
    	// Ceiling of size/pagerCount: for 19 items floor(19/8)=2 and 19%8=3, so pointCount becomes
    	// 3.
    	pointCount=Math.floor(dataArray.size() * 1.0 / pagerCount);
    	if(dataArray.size() % pagerCount > 0){
    		pointCount=pointCount+1;
    	}
    	// Cleared so a second load replaces the old pages instead of appending after them.
    	views.clear();
    	for(int i = 0; i <pointCount; i++){
			View view=myInflater.inflate(R.layout.item_wxmagic_pager, null);
		    gridView=(GridView) view.findViewById(R.id.gridview_magic);
			resourceAdapter=new GridViewResourceAdapter(getActivity());
			int length=dataArray.size();
			// End of this page's slice: full pages end at 8*(i+1), the last ends at size; with 19
			// items page 0 covers 0..7 and page 2 covers 16..18.
			if((i+1) * pagerCount < dataArray.size()){
				length = pagerCount * (i+1);
			}
			for(int j=i * pagerCount; j < length; j++){
				resourceAdapter.addItem(dataArray.get(j));
			}
			gridView.setAdapter(resourceAdapter);
			// Every page's grid reports to this fragment, and onItemClick tells the pages apart
			// only through currentIndex.
			gridView.setOnItemClickListener(this);
			views.add(view);
		}
    	if(pointCount>0){
    		initPoint();
	    	myViewPager.setAdapter(new MyViewPagerAdapter(views));
			myViewPager.setCurrentItem(0);
    	}
    }
    //初始化动物表情、描点等数据
    public void initData(){
		// Returns at once; results arrive later through myHandler.
		new Thread(new searchTread()).start();
    }
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		setCurDot(pos);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a network the tap only shows a toast.
		if (!NetworkUtil.isNetworkAvailable(mContext)){
			ToastUtil.showMessage(mContext, "当前无网络");
		} else {
			if (resourceAdapter!=null && dataArray != null && dataArray.size() > 0) {
				// position is relative to the tapped page's grid, so it is offset by the current
				// page: page 1, cell 3 gives index 1*8+3 = 11.
				CommonListItem itemObj = (CommonListItem)dataArray.get(currentIndex * pagerCount + position);
				if (itemObj != null) {					
					sendToWX(itemObj.getMagicId(), itemObj.getAnimalId(), itemObj.getAnimalName());
				}
			}	
		}
	}
	public void sendToWX(String magicId, String animalId, String animalName) {
		// Only when this query returns rows is the item marked as common use and inserted into the
		// commonly used table, and the insert is skipped if that pair is already there;
		// querybyid(...).get(0) needs a matching row.
		List<CommonListItem> cachAnimalinfos = AniamlDbHelper.query(magicId, 0 );
		if(cachAnimalinfos.size() > 0){
			CommonListItem cachInfos = AniamlDbHelper.querybyid(magicId, animalId).get(0);
			cachInfos.setAnimalIsCommonUse("1");
			AniamlDbHelper.update(cachInfos);
			if(!CommonlyUsedDbHelper.IsItemExist(magicId, animalId)){
				CommonlyUsedDbHelper.insert(cachInfos);
			}
		}
		String text = "我用咪咕表情给你发了神奇的魔法表情，快来看看吧~";
		String picPath = Path.getAnimalPicPath(magicId, animalId);
		// Hands ids, text, picture path, the host activity's intent extras and the name to
		// MyApplication, then clears its tracked activities.
		MyApplication.getMessageFromWX(animalId, magicId, text, picPath, getActivity().getIntent().getExtras(), animalName);
		MyApplication.getInstance().clearActivitys();
	}
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs on the main thread, so dataArray grows only here; one Handler delivers messages
			// in send order, so ALL_END follows every ONE_END of the same run.
			case ONE_END:
				if (msg.obj != null) {
					CommonListItem oneinfo=(CommonListItem) msg.obj;
					dataArray.add(oneinfo);
				}
				break;
			case ALL_END:
				// An empty result leaves the pager without pages.
				if(dataArray.size()>0){
					if(dataArray.size()>0){
						initViewPager();
					}
				}
				break;
			default:
				break;
			}
		}
	}//内部类
	 /**
	  * The pages are the prebuilt views themselves, so isViewFromObject compares by identity and
	  * destroyItem only detaches the view.
	  */
	 public class MyViewPagerAdapter extends PagerAdapter{    
	        private List<View> mListViews;    
	        public MyViewPagerAdapter(List<View> mListViews) {  
	            this.mListViews = mListViews;
	        }    
	        @Override    
	        public void destroyItem(ViewGroup container, int position, Object object) {      
	            container.removeView(mListViews.get(position));
	        }    
	        @Override    
	        public int getCount() {              
	            return  mListViews.size();
	        }
	        @Override    
	        public int getItemPosition(Object object) {
	        	return super.getItemPosition(object);
	           
	        }
	        @Override      
	        public Object instantiateItem(ViewGroup container, int position) {      
	            container.addView(mListViews.get(position));
	            return mListViews.get(position);    
	        } 
	        @Override 
	        public boolean isViewFromObject(View arg0, Object arg1) {               
	            return arg0 == arg1;  
	        }
	    }

	/** 本页列出的表情：常用表情 */
	protected List<CommonListItem> queryItems() {
		// Called on the worker thread by searchTread to supply the rows to show.
		return AniamlDbHelper.query("1", 2);
	}

	/**
	 * 遍历
	 */
   class searchTread implements Runnable
   {  
      public void run()
      {
        	// Runs on the worker thread and clears the previous items before posting new ones.
        	if(dataArray.size()>0){
        		dataArray.clear();
        	}
          List<CommonListItem> CommonInfos =queryItems();
          for(int i=0;i<CommonInfos.size();i++){
     	    	// Copies each row into a new item and fills both file paths from Path using its
     	    	// magic and animal ids.
     	    	CommonListItem itemInfo=new CommonListItem();
     	    	itemInfo.setAnimalId(CommonInfos.get(i).getAnimalId());
     	    	itemInfo.setMagicId(CommonInfos.get(i).getMagicId());
     	    	itemInfo.setAnimalIsCollect(CommonInfos.get(i).getAnimalIsCollect());
				itemInfo.setAnimalName(CommonInfos.get(i).getAnimalName());
				itemInfo.setAnimalIsCommonUse(CommonInfos.get(i).getAnimalIsCommonUse());
				itemInfo.setAnimalPath(Path.getAnimalPath(CommonInfos.get(i).getMagicId(), CommonInfos.get(i).getAnimalId()));
				itemInfo.setAnimalPicPath(Path.getAnimalPicPath( CommonInfos.get(i).getMagicId(), CommonInfos.get(i).getAnimalId()));
				itemInfo.setAnimalStar(CommonInfos.get(i).getAnimalStar());
	            itemInfo.setIsShowRecom(false);
     	    	
     	    	// One message per item lets the main thread append items as they are read.
     	    	Message m = new Message(); 
	            m.what = ONE_END;  
	            m.obj=itemInfo;
	            myHandler.sendMessage(m);
			}  
            // Sent after the loop, so the pager is built once per run.
            Message m = new Message();
            m.what = ALL_END;
            myHandler.sendMessage(m);
      }
                       
     }
   
}
