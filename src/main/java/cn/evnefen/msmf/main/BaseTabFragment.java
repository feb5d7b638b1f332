/*
 * Base for screens that show a row of text tabs above a ViewPager. Subclasses supply the tab
 * titles and the matching pages; the base inflates one tab view per title, turns a tap into a page
 * change and marks the tab of the selected page. Pages live in the child fragment manager, so they
 * belong to this fragment rather than to the activity.
 */
package cn.evnefen.msmf.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnefen.msmf.adapter.FragmentAdapter;

import com.dalretra.dm.emoji.R;

import java.util.List;

/**
 * 顶部标签加ViewPager的页面：商店、素材库、颜文字共用
 */
abstract class BaseTabFragment extends Fragment implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private LinearLayout tabLayout;

	/** 标签文字 */
	protected abstract int[] getTabTitles();

	/** 与标签一一对应的页面 */
	protected abstract List<Fragment> createPages();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_tab, container, false);
		pager = (ViewPager) view.findViewById(R.id.tab_pager);
		tabLayout = (LinearLayout) view.findViewById(R.id.tab_layout);
		int[] titles = getTabTitles();
		for (int i = 0; i < titles.length; i++) {
			TextView tab = (TextView) inflater.inflate(R.layout.tab_text_view, tabLayout, false);
			tab.setText(titles[i]);
			// Copied to a final local so that each tab's click listener keeps its own index.
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab);
		}
		// Keeping as many offscreen pages as there are tabs means no page is destroyed while
		// swiping between them.
		pager.setOffscreenPageLimit(titles.length);
		pager.setAdapter(new FragmentAdapter(getChildFragmentManager(), createPages()));
		pager.setOnPageChangeListener(this);
		// Marks the first tab, since the pager starts on page 0.
		onPageSelected(0);
		return view;
	}

	@Override
	public void onPageSelected(int position) {
		// Selection is set on tab views by index, so the tab order must match the page order.
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
