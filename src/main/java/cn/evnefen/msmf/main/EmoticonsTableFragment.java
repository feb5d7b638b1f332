/*
 * Three-tab emoticon screen whose pages follow the title order: two EmoticonCommonFragment pages
 * that differ only in the page type set on them, then a filter page that is given its request URL.
 */
package cn.evnefen.msmf.main;

import android.support.v4.app.Fragment;

import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜文字：最新、最热与筛选三页
 */
public class EmoticonsTableFragment extends BaseTabFragment {

	@Override
	protected int[] getTabTitles() {
		return new int[] { R.string.emoticon_tab_new, R.string.emoticon_tab_hot, R.string.emoticon_tab_filter };
	}

	@Override
	protected List<Fragment> createPages() {
		List<Fragment> pages = new ArrayList<Fragment>();
		EmoticonCommonFragment newPage = new EmoticonCommonFragment();
		newPage.SetPageType(1);
		pages.add(newPage);
		EmoticonCommonFragment hotPage = new EmoticonCommonFragment();
		hotPage.SetPageType(2);
		pages.add(hotPage);
		EmoticonFilterPage filterPage = new EmoticonFilterPage();
		filterPage.SetHttpUrl("http://203.0.113.27:8090/msmfci/getApperanceFiltrate");
		pages.add(filterPage);
		return pages;
	}
}
