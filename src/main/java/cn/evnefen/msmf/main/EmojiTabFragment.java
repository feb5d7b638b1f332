/*
 * Three-tab screen: a material library page, then free-zone and pay-zone pages, listed in the same
 * order as their titles.
 */
package cn.evnefen.msmf.main;

import android.support.v4.app.Fragment;

import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多表情：素材库（按名称、季节、风格、场景筛选）与免费、付费专区
 */
public class EmojiTabFragment extends BaseTabFragment {

	@Override
	protected int[] getTabTitles() {
		return new int[] { R.string.emoji_tab_material, R.string.emoji_tab_free, R.string.emoji_tab_pay };
	}

	@Override
	protected List<Fragment> createPages() {
		List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(CommomShopFragment2.newInstance(0));
		pages.add(new PrefectureFreePage());
		pages.add(new PrefecturePayPage());
		return pages;
	}
}
