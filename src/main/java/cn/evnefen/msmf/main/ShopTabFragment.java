/*
 * Builds the emoji shop's three tabs. Each title string is paired with a list page that loads from
 * its own server endpoint.
 */
package cn.evnefen.msmf.main;

import android.support.v4.app.Fragment;

import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情商店：最新、新品、免费三个列表
 */
public class ShopTabFragment extends BaseTabFragment {

	@Override
	protected int[] getTabTitles() {
		return new int[] { R.string.shop_tab_newest, R.string.shop_tab_new, R.string.shop_tab_free };
	}

	@Override
	protected List<Fragment> createPages() {
		String[] urls = { "http://203.0.113.10:8090/msmfci/getNewestApperanceList",
				"http://203.0.113.10:8090/msmfci/newApperanceList",
				"http://203.0.113.10:8090/msmfci/getFreeApperanceList" };
		List<Fragment> pages = new ArrayList<Fragment>();
		for (int i = 0; i < urls.length; i++) {
			CommomShopFragment page = CommomShopFragment.newInstance(i);
			page.SetHttpUrl(urls[i]);
			// Only the first page (i == 0) gets a header view. The title array and the URL array
			// must stay in the same order so that index i matches across both.
			page.setIsAddHeadView(i == 0);
			pages.add(page);
		}
		return pages;
	}
}
