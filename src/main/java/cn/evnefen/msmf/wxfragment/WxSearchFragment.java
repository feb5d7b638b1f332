/*
 * Builds a single-page ViewPager holding a search layout: an input box with clear and search
 * buttons, eight hot-word labels filled from Constants.getInitNetHotWords, and a hidden grid.
 * onActivityCreated reads the hot words and finds the pager and dot row, then initSearch inflates
 * the page, wires its views and installs it with one dot. Page changes move the disabled dot
 * through setCurDot, using the same dot scheme as WxCommonUseFragment.
 */
package cn.evnefen.msmf.wxfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.evnefen.msmf.util.Constants;

import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.List;

public class WxSearchFragment extends Fragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener{
	private Context mContext;
	private GridView gridView;//动物表情列表
	private ViewPager myViewPager;//滑动框
	private LayoutInflater myInflater;
	//动物表情描点数据
	private ImageView[] points;
	/**
	 * Fixed at one page, so initPoint shows a single dot.
	 */
	private double pointCount=1;
	private int currentIndex;//当前滑动页
	//描点条布局
	private LinearLayout linearLayout;
	
	//动物表情分页数据
	private ArrayList<View> views=new ArrayList<View>();
	private TableLayout tableLayout;
	private ProgressBar loadProgressBar;
	private LinearLayout promptLayout;
	private EditText searchEdt;//动物表情分页搜索输入框
	private ImageView clearImgBtn;//动物表情分页搜索输入框的清除按钮
	private Button searchBtn;//动物表情分页搜索输入框的搜索按钮
	private TextView hot1Text,hot2Text,hot3Text,hot4Text,hot5Text,hot6Text,hot7Text,hot8Text;
	
	//每页显示数
	private int pagerCount=8;
	
	/**
	 * Must hold at least eight entries, since initSearch reads indices 0 to 7.
	 */
	private List<String> hotwordsList;//热词
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_wx_fragment_view, null);
		myInflater = inflater; 
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext=getActivity();
		// Read before initSearch, which fills the labels from it.
		hotwordsList=Constants.getInitNetHotWords();
        initView();
	    initSearch(myInflater);

	}
    public void initView(){
    	myViewPager = (ViewPager) getView().findViewById(R.id.viewpager_wx_magic);
    	myViewPager.setOnPageChangeListener(this);
    	linearLayout = (LinearLayout) getView().findViewById(R.id.layout_point);
    	
    }
    
    
    //初始化默认页
    private void initSearch(LayoutInflater minflater){
    	// This inflated view becomes the only page in the pager.
    	View view=minflater.inflate(R.layout.item_wxmagic_searchpager, null);
    	//动物表情分页搜索按钮
		clearImgBtn=(ImageView) view.findViewById(R.id.img_clear);
	    searchEdt=(EditText)view.findViewById(R.id.edit_search);
	    searchBtn=(Button) view.findViewById(R.id.btn_search);
	    
	    promptLayout= (LinearLayout) view.findViewById(R.id.layout_prompt);
        tableLayout= (TableLayout) view.findViewById(R.id.table_hot);
        loadProgressBar= (ProgressBar) view.findViewById(R.id.progress_load);
        
	    hot1Text=(TextView) view.findViewById(R.id.text_hot1);
	    hot2Text=(TextView) view.findViewById(R.id.text_hot2);
	    hot3Text=(TextView) view.findViewById(R.id.text_hot3);
	    hot4Text=(TextView) view.findViewById(R.id.text_hot4);
	    hot5Text=(TextView) view.findViewById(R.id.text_hot5);
	    hot6Text=(TextView) view.findViewById(R.id.text_hot6);
	    hot7Text=(TextView) view.findViewById(R.id.text_hot7);
	    hot8Text=(TextView) view.findViewById(R.id.text_hot8);
	    
	    // Label n shows hot word n-1; a list shorter than eight throws IndexOutOfBoundsException
	    // here.
	    hot1Text.setText(hotwordsList.get(0));
	    hot2Text.setText(hotwordsList.get(1));
	    hot3Text.setText(hotwordsList.get(2));
	    hot4Text.setText(hotwordsList.get(3));
	    hot5Text.setText(hotwordsList.get(4));
	    hot6Text.setText(hotwordsList.get(5));
	    hot7Text.setText(hotwordsList.get(6));
	    hot8Text.setText(hotwordsList.get(7));
	    
	    // All eight labels report taps to this fragment's onClick.
	    hot1Text.setOnClickListener(this);
	    hot2Text.setOnClickListener(this);
	    hot3Text.setOnClickListener(this);
	    hot4Text.setOnClickListener(this);
	    hot5Text.setOnClickListener(this);
	    hot6Text.setOnClickListener(this);
	    hot7Text.setOnClickListener(this);
	    hot8Text.setOnClickListener(this);
	    //动物表情分页热门推荐列表
        gridView = (GridView) view.findViewById(R.id.gridview_magic);
       
        clearImgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
         //输入框文本改变
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Cleared so the pager holds only this page.
		views.clear();
		views.add(view);
		// The grid stays hidden on this page.
		gridView.setVisibility(View.GONE);
		initPoint();
		myViewPager.setAdapter(new MyViewPagerAdapter(views));
		myViewPager.setCurrentItem(0);
    }
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int pos) {
		setCurDot(pos);
		
	}
	private void initPoint() {
		// Same dot setup as in WxCommonUseFragment, except that each dot also reports taps to
		// onClick; it ends with the first pointCount children shown and child 0 disabled as the
		// current page.
		int count = linearLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			linearLayout.getChildAt(i).setVisibility(View.GONE);
			points = new ImageView[(int) pointCount];
			for (int j = 0; j <(int) pointCount; j++) {
				points[j] = (ImageView) linearLayout.getChildAt(j);
				points[j].setVisibility(View.VISIBLE);
				points[j].setEnabled(true);
				points[j].setOnClickListener(this);
				points[j].setTag(j);
			}
			currentIndex = 0;
			points[currentIndex].setEnabled(false);

		}
	}
	private void setCurDot(int positon) {
		// With pointCount at 1 only position 0 is valid, so any other position, or selecting 0
		// again, returns early.
		if (positon < 0 || positon > (int)pointCount - 1 || currentIndex == positon) {
			return;
		}
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);
		currentIndex = positon;
	}
	//内部类
		 public class MyViewPagerAdapter extends PagerAdapter{    
		        /**
		         * The pages are the views themselves, matched by identity in isViewFromObject.
		         */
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


   
}
