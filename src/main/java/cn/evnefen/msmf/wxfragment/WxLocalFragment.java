/*
 * Loads one emoji package off the main thread and shows it as pages of a ViewPager.
 * onActivityCreated creates the main-thread handler, finds the views and, with storage mounted,
 * starts searchTread, which imports info.xml into the database when the package is missing there,
 * queries its rows and posts ALL_END with the list. The handler copies the rows into dataArray,
 * and initViewPager builds one GridView page per pagerCount items plus the page dots. A tap maps
 * the page and grid position to an item in dataArray, and sendToWX records its use before passing
 * it to MyApplication.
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
import cn.evnefen.msmf.parse.SAXAnimalParse;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.LogUtil;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one emoji package as pages of pagerCount items in a ViewPager, with a dot for each page.
 * Tapping an item sends it to WeChat.
 */
public class WxLocalFragment extends Fragment implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	/**
	 * A final field set to a constant counts as a compile-time constant, which is why these
	 * instance fields can serve as case labels in MyHandler.
	 */
	public final int ALL_END = 11;
	public final int ONE_END = 10;

	/**
	 * Set in onActivityCreated and used for toasts and the network check.
	 */
	private Context mContext;
	/**
	 * The package chosen in the WeChat menu (MyApplication.WxchoiceMagic, set before this fragment
	 * is created); the load thread builds its file path from it.
	 */
	private String magic_id = MyApplication.WxchoiceMagic;

	/**
	 * Kept from onCreateView so initViewPager can inflate pages later, after the data arrives.
	 */
	private LayoutInflater myInflater;

	private MyHandler myHandler;
	/**
	 * Replaced for every page in initViewPager, so afterwards it holds the last page's adapter;
	 * onItemClick only checks it for null.
	 */
	private GridViewResourceAdapter resourceAdapter;

	private ViewPager myViewPager;
	/**
	 * Touched only on the main thread: filled by MyHandler and read by initViewPager and
	 * onItemClick.
	 */
	private List<CommonListItem> dataArray = new ArrayList<CommonListItem>();
	/**
	 * One root view per page, cleared and refilled on every rebuild.
	 */
	private ArrayList<View> views = new ArrayList<View>();


	/**
	 * Items per page. This is also the stride onItemClick uses to map a grid position to an index
	 * in dataArray.
	 */
	private int pagerCount = 8;// 设置每页显示数目
	/**
	 * Number of pages, kept as a double from Math.floor and cast to int where used as a count.
	 */
	private double pointCount;
	/**
	 * Index of the selected page, which is also the dot shown as disabled.
	 */
	private int currentIndex;
	private GridView gridView;
	private LinearLayout linearLayout;
	private ImageView[] points;// 底部指示点容器

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_wx_fragment_view, null);
		myInflater = inflater;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mContext = getActivity();

		// Created on the main thread, so its messages are handled there, where the views may be
		// changed.
		myHandler = new MyHandler();

		// The views must be found before the load thread starts, because its result message
		// rebuilds the pager.
		initView();

		// The package files are read from external storage, so data is loaded only while it is
		// mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			initData();
		} else {
			// 提示插入SD卡
			ToastUtil.showMessage(mContext, "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 设置magicid
	 * 
	 * @param magicid
	 */
	public void setMagicId(String magicid) {
		// Only loads started after this call use the new id, since the load thread reads magic_id
		// when it runs.
		magic_id = magicid;

	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// getView() is valid here because onCreateView has already returned the root view.
		myViewPager = (ViewPager) getView().findViewById(R.id.viewpager_wx_magic);
		// Lets onPageSelected keep currentIndex and the dots in step with the visible page.
		myViewPager.setOnPageChangeListener(this);

		// Its existing child ImageViews serve as the dots; none are created in code.
		linearLayout = (LinearLayout) getView().findViewById(R.id.layout_point);

	}

	/******************************** ViewPager 初始化 *******************************/

	/**
	 * 初始化滑动页的点
	 */
	private void initPoint() {
		// 初始化引导图标
		int count = linearLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			// All children are hidden first, and then the first pointCount of them are shown again
			// as dots.
			linearLayout.getChildAt(i).setVisibility(View.GONE);
			points = new ImageView[(int) pointCount];
			for (int j = 0; j < (int) pointCount; j++) {
				// Needs at least pointCount child ImageViews in the container; a missing child
				// would be null here.
				points[j] = (ImageView) linearLayout.getChildAt(j);
				points[j].setVisibility(View.VISIBLE);
				points[j].setEnabled(true);
				points[j].setTag(j);
			}
			currentIndex = 0;
			// The disabled dot marks the current page, and page 0 starts as current.
			points[currentIndex].setEnabled(false);
		}
	}

	/**
	 * 这只当前的引导图片
	 */
	private void setCurDot(int positon) {
		// Ignores positions outside the pages and the page already current.
		if (positon < 0 || positon > (int) pointCount - 1
				|| currentIndex == positon) {
			return;
		}
		// For example, moving from page 0 to page 2 disables dot 2, re-enables dot 0 and sets
		// currentIndex to 2.
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	/**
	 * 初始化ViewPager，设置page的的数目和数据
	 */
	public void initViewPager() {

		// Rounds the page count up. For example, 17 items at 8 per page gives floor 2, plus 1, so
		// 3 pages.
		pointCount = Math.floor(dataArray.size() * 1.0 / pagerCount);
		if (dataArray.size() % pagerCount > 0) {
			pointCount += 1;
		}

		// A rebuild discards the old pages instead of appending to them.
		views.clear();
		for (int i = 0; i < pointCount; i++) {
			View contentView = myInflater
					.inflate(R.layout.item_wxmagic_pager, null);
			gridView = (GridView) contentView
					.findViewById(R.id.gridview_magic);
			// Each page gets its own adapter holding only that page's slice of dataArray.
			resourceAdapter = new GridViewResourceAdapter(getActivity());
			int j = dataArray.size();
			// The last page takes only the remainder. With 17 items, page 2 holds index 16 only.
			if ((i + 1) * pagerCount < dataArray.size()) {
				j = pagerCount * (i + 1);
			}
			for (int k = i * pagerCount; k < j; k++) {
				resourceAdapter.addItem(dataArray.get(k));
			}
			gridView.setAdapter(resourceAdapter);
			// Every grid reports to this fragment, with a position relative to its own page.
			gridView.setOnItemClickListener(this);
			views.add(contentView);
		}
		// With no items, no pager adapter is set and no dots are shown.
		if (pointCount > 0) {
			initPoint();
			myViewPager.setAdapter(new MyViewPagerAdapter(views));
			myViewPager.setCurrentItem(0);
		}

	}

	/**************************** 数据加载 ****************************/
	/**
	 * 加载本地数据
	 */
	public void initData() {

		// Reading files and the database runs off the main thread; results come back only through
		// myHandler.
		new Thread(new searchTread()).start();

	}

	/** 加载本地数据线程　　*/
	class searchTread implements Runnable {

		@Override
		public void run() {
			// The package lives in its own directory under MAGIC_ANIMAL, named by magic_id.
			String xmlPath = Constants.FileOrDir.MAGIC_ANIMAL + magic_id
					+ "/info.xml";
			File file = new File(xmlPath);
			// Without info.xml no message is sent, so the pager stays empty.
			if (file.exists()) {
				/**
				 *   检查数据库，如果该表情包数据不存在，则添加到数据库
				 */
				if (!AniamlDbHelper.IsMagicExist(magic_id)) {

					Message m = new Message();
					m.what = ONE_END;
					myHandler.sendMessage(m);
					saveAnimals(magic_id);
				}

				/**
				 *  查询数据库
				 */
				List<CommonListItem> CommonInfos = AniamlDbHelper.query(magic_id, 0);
				Message m = new Message();
				m.what = ALL_END;
				m.obj = CommonInfos;
				myHandler.sendMessage(m);
			}
		}

	}
	
	/**
	 * 把表情包（info.xml）里的表情加进表情表；“精品”也这样列出已下载、还没打开过的表情包
	 */
	static void saveAnimals(String magic_id) {
		String xmlPath = Constants.FileOrDir.MAGIC_ANIMAL + magic_id + "/info.xml";
		// readFile returns "" on failure, which makes the parse below fail and land in the catch.
		String data = FileUtil.readFile(xmlPath);
		InputStream inStream = new ByteArrayInputStream(
				data.getBytes());
		try {
			// A parse or database failure is printed and skipped, so the query below
			// still runs.
			List<CommonListItem> listdata = new SAXAnimalParse().Parse(inStream);
			if (listdata != null) {
				int count = listdata.size();
				for (int i = 0; i < count; i++) {
					CommonListItem itemInfo = new CommonListItem();
					itemInfo.setAnimalId(listdata.get(i).getAnimalId());
					itemInfo.setMagicId(magic_id);
					itemInfo.setAnimalName(listdata.get(i).getAnimalName());
					// Paths are computed from the package and item ids instead of being taken from
					// the XML.
					itemInfo.setAnimalPath(Path.getAnimalPath(magic_id,listdata.get(i).getAnimalId()));
					itemInfo.setAnimalPicPath(Path.getAnimalPicPath(magic_id,listdata.get(i).getAnimalId()));
					itemInfo.setAnimalStar(listdata.get(i).getAnimalStar());
					itemInfo.setIsShowRecom(false);
					// Collect and common-use flags are copied from what the database already holds
					// for this item.
					String str1 = AniamlDbHelper.CkeckIsCollect(itemInfo.getMagicId(), itemInfo.getAnimalId());
					String str2 = AniamlDbHelper.CkeckIsUse(itemInfo.getMagicId(), itemInfo.getAnimalId());
					itemInfo.setAnimalIsCollect(str1);
					itemInfo.setAnimalIsCommonUse(str2);
					// Inserts only missing items, so calling this again for the same package adds
					// nothing new.
					if (!AniamlDbHelper.IsItemExist(itemInfo.getMagicId(), itemInfo.getAnimalId())) {
						AniamlDbHelper.insert(itemInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************* 生命周期回调函数 ******************************/
	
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
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// This call is what keeps currentIndex matching the visible page.
		setCurDot(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		LogUtil.e("WxLocalFragment", "点击的是第几个item---->" + position);
		// Sending needs a network, so a tap without one only shows a toast.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showMessage(mContext, "当前无网络");
			return;
		}
		if (resourceAdapter != null && dataArray != null
				&& dataArray.size() > 0) {
			// currentIndex follows the selected page, so page 1, position 2 maps to index 8 + 2 =
			// 10.
			CommonListItem item = dataArray.get(currentIndex * pagerCount
					+ position);
			// The item goes to sendToWX with its own package and item ids and its name as the
			// text.
			if (item != null) {
				sendToWX(item.getMagicId(), item.getAnimalId(),
						item.getAnimalName());
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ALL_END:
				// A null list leaves the previous dataArray untouched, but the pager is still
				// rebuilt.
				if (msg.obj != null) {
					if (dataArray.size() > 0) {
						// Clearing before refilling stops repeated loads from adding duplicates.
						dataArray.clear();
					}
					List<CommonListItem> CommonInfos = (List<CommonListItem>) msg.obj;
					int count = CommonInfos.size();
					for (int i = 0; i < count; i++) {
						CommonListItem itemInfo = new CommonListItem();
						itemInfo.setAnimalId(CommonInfos.get(i).getAnimalId());
						// Each copy takes this fragment's magic_id rather than the value stored in
						// the row.
						itemInfo.setMagicId(magic_id);
						itemInfo.setAnimalIsCollect(CommonInfos.get(i)
								.getAnimalIsCollect());
						itemInfo.setAnimalIsCommonUse(CommonInfos.get(i)
								.getAnimalIsCommonUse());
						itemInfo.setAnimalName(CommonInfos.get(i)
								.getAnimalName());
						itemInfo.setAnimalPath(Path.getAnimalPath(magic_id,
								CommonInfos.get(i).getAnimalId()));
						itemInfo.setAnimalPicPath(Path.getAnimalPicPath(
								magic_id, CommonInfos.get(i).getAnimalId()));
						itemInfo.setAnimalStar(CommonInfos.get(i)
								.getAnimalStar());
						itemInfo.setIsShowRecom(false);
						dataArray.add(itemInfo);
					}
				}
				// Rebuilds all pages and dots from the new dataArray, even when it is empty.
				initViewPager();
				break;
			}
		}
	}

	/**
	 * When the package is in the database, marks the item as commonly used and adds it to the
	 * commonly-used table once. Then it hands the message to MyApplication and closes the app's
	 * activities.
	 */
	public void sendToWX(String magicid, String animalid, String text) {
		
		if(AniamlDbHelper.query(magicid,0).size() > 0){
			// Assumes querybyid returns at least one row for this id.
			CommonListItem localCommonListItem = AniamlDbHelper.querybyid(magicid, animalid).get(0);
			localCommonListItem.setAnimalIsCommonUse("1");
			AniamlDbHelper.update(localCommonListItem);
			// The commonly-used table gets the item at most once, however often it is sent.
			if( ! CommonlyUsedDbHelper.IsItemExist(magicid,animalid)){
				CommonlyUsedDbHelper.insert(localCommonListItem);
			}
		}
		
		 String atext = "我用咪咕表情给你发了神奇的魔法表情，快来看看吧~";
		 String pic_path = Path.getAnimalPicPath(magicid, animalid);
		 //发送消息给微信
		 MyApplication.getMessageFromWX(animalid,magicid,atext,pic_path, getActivity().getIntent().getExtras(), text);
	     // Runs after the message is handed off, closing the app's activities.
	     MyApplication.getInstance().clearActivitys();
	}

	public class MyViewPagerAdapter extends PagerAdapter {

		/**
		 * Holds the fragment's views list itself, not a copy, so the pages it shows are the same
		 * View objects.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> views) {

			mListViews = views;
		}

		@Override
		public void destroyItem(ViewGroup view, int point, Object paramObject) {

			// Removes only the view. The page stays in mListViews for later reuse.
			view.removeView(mListViews.get(point));
		}

		@Override
		public int getCount() {

			return mListViews.size();
		}

		@Override
		public int getItemPosition(Object paramObject) {

			return super.getItemPosition(paramObject);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The page's view is both added to the container and returned as its key, which is why
			// isViewFromObject compares by identity.
			view.addView(mListViews.get(position));
			return mListViews.get(position);

		}

		@Override
		public boolean isViewFromObject(View paramView, Object paramObject) {

			return paramView == paramObject;
		}

	}
}
