/*
 * Shows a swipeable three-page image guide and closes itself when the user drags past the last
 * page. initView fills viewList, wraps it in GuidePagerAdapter and installs
 * WelPagerChangeListener. The listener records the selected page in currentPageIndex and the
 * highest scroll state in oldTemp, and the two together decide when to finish.
 */
package cn.evnefen.msmf.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.List;

public class WeiXinHelpActivity extends BaseActivity{
	
	private GuidePagerAdapter mAdapter;
	private List<View> viewList;
	
	private int currentPageIndex = 0;
	
	private ViewPager mPager ;
	
	/**
	 * Highest scroll state seen since the pager last went idle; it is reset to 0 on each return to
	 * idle.
	 */
	private int oldTemp ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newbieguide);
		initView();
	}
	
	private void initView(){
		
        mPager = (ViewPager) findViewById(R.id.guidePager);
		
		viewList = new ArrayList<View>();
		
		// Must run before the adapter is built, because the adapter keeps a reference to this same
		// list.
		getGuideViewList();
		
		mAdapter = new GuidePagerAdapter(viewList);
		
		mPager.setAdapter(mAdapter);
		
		mPager.setOnPageChangeListener(new WelPagerChangeListener());
	}

	private void getGuideViewList(){
		
		ImageView image1 = new ImageView(this);
		image1.setImageResource(R.drawable.wx_guide1);
		// FIT_XY stretches each guide image to fill the page whatever its aspect ratio.
		image1.setScaleType(ScaleType.FIT_XY);
		viewList.add(image1);
		
		ImageView image2 = new ImageView(this);
		image2.setImageResource(R.drawable.wx_guide2);
		image2.setScaleType(ScaleType.FIT_XY);
		viewList.add(image2);
		
		ImageView image3 = new ImageView(this);
		image3.setImageResource(R.drawable.wx_guide3);
		image3.setScaleType(ScaleType.FIT_XY);
		viewList.add(image3);

	}
	
	/**
     * PAGER Adapter
     */
    class GuidePagerAdapter extends PagerAdapter{

    	public List<View> viewlist = new ArrayList<View>(0);
    	
    	public GuidePagerAdapter(List<View> viewList)
    	{
    		this.viewlist = viewList;
    	}
    	
    	public void addItem(View view)
    	{
    		this.viewlist.add(view);
    	}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(viewlist.get(arg1));
			
		}

		@Override
		public int getCount() {
			return viewlist != null?viewlist.size():0;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(viewlist.get(arg1), 0);
			return viewlist.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
    	
    }
    
    class WelPagerChangeListener implements OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Scroll states rise from idle (0) to dragging (1) to settling (2), so keeping the
			// maximum records whether the gesture ever reached settling.
			if (arg0 >= oldTemp) {
				oldTemp = arg0;
			}
			if (arg0 == 0) {
				// 在最后一页继续拖动但未翻页时关闭
				if(currentPageIndex == viewList.size()-1 && oldTemp == ViewPager.SCROLL_STATE_DRAGGING ){
					finish();
				}
				if(currentPageIndex == 0){
				}
				oldTemp = 0;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {	
		}

		@Override
		public void onPageSelected(int arg0) {
			currentPageIndex = arg0;
		}
	}

}
